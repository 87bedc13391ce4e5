/*
 * Shows question and answer pairs, taking each Param's key as the question and its value as the
 * answer. Both texts go through newline-to-<br> conversion and fixAmpersand before Html.fromHtml.
 * The answer additionally goes through smiley replacement and carriage-return removal, and its
 * images are resolved by a new SmileyImageGetter created for each bound row.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velvetia.android.R;

import java.util.ArrayList;

import app.api2.AppHelper;
import app.api2.ApiClient;
import app.api2.SmileyImageGetter;

/**
 * Adapter used to display list of Questions and Answers
 * 
 *
 */
public class QuestionAnswerAdapter extends ArrayAdapter<ApiClient.Param> {
    private LayoutInflater inflater;

    private class QuestionRowHolder {
        public TextView questionView;
        public TextView answerView;
    }

    /**
     * Create QuestionAnswerAdapter with given list of questions and answers
     * @param context
     * @param resource
     * @param textViewResourceId
     * @param questions
     */
    public QuestionAnswerAdapter(Context context, int resource, int textViewResourceId, ArrayList<ApiClient.Param> questions) {
        super(context, resource, textViewResourceId, questions);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // inserts a space between an ampersand and a following carriage return
    private String fixAmpersand(String source) {
        return source.replace("&\r", "& \r");
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup parent) {
        View rowView = contentView;
        QuestionRowHolder holder;

        // The holder is created only for a fresh row; a recycled row must already carry the
        // QuestionRowHolder tag set below.
        if (contentView == null) {
            holder = new QuestionRowHolder();
            rowView = inflater.inflate(R.layout.question_answer_row_layout, null);

            holder.questionView = (TextView) rowView.findViewById(R.id.txtQuestion);
            holder.answerView = (TextView) rowView.findViewById(R.id.txtAnswer);

            rowView.setTag(holder);
        } else
            holder = (QuestionRowHolder)rowView.getTag();

        // The question is parsed without an image getter and without replaceSmileys, so smiley
        // codes in it stay as text.
        String question = fixAmpersand(getItem(pos).getKey().replace("\n", "<br>"));

        Spanned qText = Html.fromHtml(question);
        holder.questionView.setText(qText);

        String answer = fixAmpersand(getItem(pos).getValue().replace("\n", "<br>"));

        // Example: "A &\r\nB" becomes "A &\r<br>B", then "A & \r<br>B" after fixAmpersand, and
        // finally "A & <br>B" once every carriage return is stripped here.
        answer = AppHelper.replaceSmileys(answer).replace("&\r", "&").replace("\r", "");

        Spanned aText = Html.fromHtml(answer, new SmileyImageGetter(getContext()), null);

        holder.answerView.setText(aText);

        return rowView;
    }
}
