/*
 * Loads one user's profile answers on a background task and shows them as question and answer rows
 * in a list. loadQuestions reads the user id from the hosting activity's intent and starts
 * LoadQuestionsTask. That task shows a progress dialog, fetches a JSON object through ApiClient
 * off the main thread, turns each known key into a labelled Param, and hands the list to
 * showQuestions on the main thread. loadQuestions needs onCreateView to have run first, since the
 * task reads app and showQuestions writes into listView. onStop cancels an unfinished task so that
 * its rows are not shown.
 */
package app.profile;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velvetia.android.VelvetiaApp;
import com.velvetia.android.R;

import java.util.ArrayList;

import org.json.JSONObject;

import app.adapters.QuestionAnswerAdapter;

import app.api2.ApiClient;
import app.api2.ApiClient.Param;

import app.util.CallerLogger;

public class QuestionsFragment extends Fragment
{
	/**
	 * Rows currently shown; this is the same list the adapter was built over, and it is replaced
	 * on each successful load.
	 */
	private ArrayList<Param> questions;
	private ListView listView;
	private QuestionAnswerAdapter adapter;
    /**
     * Most recent load, kept so that onStop can cancel it while it is still running.
     */
    private LoadQuestionsTask loadTask;

	private VelvetiaApp app;
	/**
	 * User whose answers are loaded; loadQuestions sets it and the background task reads it, and
	 * it is -1 when the intent has no extras.
	 */
	private int userId;

	/**
	 * Reads "userID" from the activity's intent extras and returns -1 when there is no extras
	 * bundle; Bundle.getInt gives 0 when extras exist but lack the key.
	 */
	private int getUserIdFromIntent()
	{
		Bundle bundle = getActivity().getIntent().getExtras();


		return bundle != null ? bundle.getInt("userID") : -1;
	}


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.tab_questions, container, false);
		super.onCreate(savedInstanceState);

		// Keeps the host activity's screen on while it is showing.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		listView = (ListView) view.findViewById(R.id.questionsList);
		// Stored for the background task, which builds its ApiClient from it.
		app = (VelvetiaApp) getActivity().getApplication();

		return view;
	}

	@Override
	public void onPause()
	{
		app = (VelvetiaApp)getActivity().getApplication();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		app = (VelvetiaApp)getActivity().getApplication();
	}

	/**
	 * Builds a fresh adapter over the given list each time, so a reload replaces all rows instead
	 * of appending to them.
	 */
	private void showQuestions(final ArrayList<Param> questions)
	{
		this.questions = questions;
		adapter = new QuestionAnswerAdapter(getActivity(), R.layout.question_answer_row_layout, R.id.txtQuestion, this.questions);
		listView.setAdapter(adapter);
	}

	public void loadQuestions()
	{
		// Read again on each call, so the next load picks up a changed intent.
		userId = getUserIdFromIntent();
		loadTask = new LoadQuestionsTask();
		// execute() must run on the main thread; the task's onPreExecute shows the progress dialog
		// before the fetch starts.
		loadTask.execute();
	}

	@Override
	public void onStop() {
        // Cancelling a running task makes onCancelled run instead of onPostExecute, so the dialog
        // is closed and the list is left untouched.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            loadTask.cancel(true);
        }
		super.onStop();
	}

    private class LoadQuestionsTask extends AsyncTask<Integer, Integer, ArrayList<Param>>
    {
        /**
         * Created when the task object is built, so the fragment must be attached to an activity
         * at that point.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        public LoadQuestionsTask()
        {
        }

        @Override
        protected ArrayList<Param> doInBackground(final Integer... params)
        {
            // Entries are appended in a fixed order: the ten named keys first, then option0
            // through option9.
            final ArrayList<Param> questions = new ArrayList<ApiClient.Param>();

            try
            {
                final ApiClient api = new ApiClient(app);
                final JSONObject data = api.getQuestions(userId);

                // Null from the API means there is nothing to show; onPostExecute returns early on
                // null and leaves the current list as it was.
                if (data == null)
                {
                    return null;
                }

                // Each known key becomes one row labelled with a localised string; a missing key,
                // or a value whose text is "null", adds no row.
                if (data.has("freizeit"))
                {
                    final String questionData = data.optString("freizeit");

                    if (!questionData.equals("null"))
                    {
                        questions.add(new Param(getResources().getString(R.string.IN_MY_SPARE_TIME), questionData));
                    }
                }

                if (data.has("sollte"))
                {
                    final String questionData = data.optString("sollte");

                    if (!questionData.equals("null"))
                    {
                        questions.add(new Param(getResources().getString(R.string.I_SHOULD_TO_MORE_OFTEN), questionData));
                    }
                }

                if (data.has("mag"))
                {
                    final String questionData = data.optString("mag");

                    if (!questionData.equals("null"))
                    {
                        questions.add(new Param(getResources().getString(R.string.I_LIKE), questionData));
                    }
                }

                if (data.has("magnicht"))
                {
                    final String questionData = data.optString("magnicht");

                    if (!questionData.equals("null"))
                    {
                        questions.add(new Param(getResources().getString(R.string.DONT_LIKE), questionData));
                    }
                }

                if (data.has("traumfrau"))
                {
                    final String questionData = data.optString("traumfrau");

                    if (!questionData.equals("null"))
                    {
                        questions.add(new Param(getResources().getString(R.string.DREAM_GIRL), questionData));
                    }
                }

                if (data.has("outing"))
                {
                    final String questionData = data.optString("outing");

                    if (!questionData.equals("null"))
                    {
                        questions.add(new Param(getResources().getString(R.string.OUTING), questionData));
                    }
                }

                if (data.has("beziehung"))
                {
                    final String questionData = data.optString("beziehung");

                    if (!questionData.equals("null"))
                    {
                        questions.add(new Param(getResources().getString(R.string.IMPORTANT_IN_RELATIONSHIP), questionData));
                    }
                }

                if (data.has("traeume"))
                {
                    final String questionData = data.optString("traeume");

                    if (!questionData.equals("null"))
                    {
                        questions.add(new Param(getResources().getString(R.string.IM_DREAMING_OF), questionData));
                    }
                }

                if (data.has("motto"))
                {
                    final String questionData = data.optString("motto");

                    if (!questionData.equals("null"))
                    {
                        questions.add(new Param(getResources().getString(R.string.MOTTO), questionData));
                    }
                }

                if (data.has("tag"))
                {
                    final String questionData = data.optString("tag");

                    if (!questionData.equals("null"))
                    {
                        questions.add(new Param(getResources().getString(R.string.A_DAY_IS_PERFECT_IF), questionData));
                    }
                }

                // Custom questions come in pairs. For i = 3 the keys are option3_frage (the label)
                // and option3_text (the answer), and the pair is added only when both keys exist
                // and neither value reads "null".
                for (int i = 0; i < 10; i++)
                {
					String frageStr = String.format("option%d_frage", i);
					String textStr = String.format("option%d_text", i);

                    if (!data.has(frageStr))
                    {
						continue;
                    }

                    if (!data.has(textStr))
                    {
						continue;
                    }

					String frage = data.optString(frageStr);
					String text = data.optString(textStr);

                    if (!frage.equals("null") && !text.equals("null"))
                    {
                        questions.add(new Param(frage, text));
                    }
                }
            }
            catch (final Exception error)
            {
                // Any failure is logged and the rows collected so far are still returned, so a
                // partial list is shown rather than none.
                new CallerLogger().logCallerError(Thread.currentThread(), "getQuestions", error);
            }

            return questions;
        }

        /**
         * Runs instead of onPostExecute after cancel(), and it only closes the dialog.
         */
        @Override
        public void onCancelled(final ArrayList<Param> questions)
        {
			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			catch (final IllegalArgumentException e) {
				// dismissing can fail when the dialog's window is already gone; ignored
			}
        }

        @Override
        protected void onPostExecute(final ArrayList<Param> questions)
        {
            // The dialog is closed before the cancelled and null checks, so it is dismissed
            // whatever the outcome.
            if (progressDialog != null && progressDialog.isShowing())
            {
				try {
					progressDialog.dismiss();
				}
				catch (final IllegalArgumentException e) {
					new CallerLogger().logCallerError(Thread.currentThread(), "dialog dismiss", e);
				}
            }

            if (isCancelled())
            {
                return;
            }

            if (questions == null)
            {
                return;
            }

            showQuestions(questions);
        }

        @Override
        protected void onPreExecute()
        {
            // Runs on the main thread before doInBackground, so the dialog is visible for the
            // whole fetch.
            progressDialog.setMessage(getResources().getString(R.string.LOADING_PROFILE));
            progressDialog.show();
        }
    }
}
