package app.api2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public class LooperThread extends Thread {

    private volatile boolean running;
    private Handler handler;
    private Looper looper;
    private ArrayList<Runnable> pendingTasks;
    private boolean quitRequested;


    /**
     * If run() has not yet created the looper, the request is kept and applied once it has.
     */
    public void quit()
    {
        synchronized(this){
            quitRequested=true;
            if (looper!=null)
                looper.quit();
        }
    }

    @Override
    public void run() {
        running=true;

        try {
            // Shares the lock with quit, which then sees either null or the ready looper.
            synchronized(this) {
                Looper.prepare();
                looper = Looper.myLooper();


                // Plain messages are dropped here; posted Runnables still run.
                handler = new Handler(looper) {
                    @Override
                    public void handleMessage(Message msg) {

                    }
                };

                if (pendingTasks != null)
                    for (Runnable r : pendingTasks)
                        handler.post(r);

                if (quitRequested)
                    looper.quit();
            }
            // Blocks until quit; running becomes false afterwards, also after a throw.
            Looper.loop();

        }catch(Throwable t) {
            t.printStackTrace();
        }
        running=false;
    }

}
