/*
 * Static Android helpers with no instance state: cleanup of the app's private files and of a
 * pictures folder on external storage, launching the messages and profile screens with their
 * extras, choosing per-site URLs, and turning smiley codes into img tags. replaceSmileys emits
 * emic file names that SmileyImageGetter maps to drawables, so the two lists must change together.
 * The only field is the pictures path. That path is reached only through cleanOldPictures, because
 * the deleting methods are private.
 */
package app.api2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import app.util.CallerLogger;

import com.velvetia.android.VelvetiaProfileView;
import com.velvetia.android.MessagesView;
import com.velvetia.android.NetworkUtil;
import com.velvetia.android.UserProfileView;

import java.io.File;

public class AppHelper {
    /**
     * The leading slash is needed because this is appended to the external storage root as plain
     * string concatenation.
     */
    private static String picsDirectory="/Examplesite/Pics/";


    /**
     * Deletes every name that fileList reports in this context's private files directory; external
     * storage is not touched.
     */
    public static void clearInternalFiles(Context context)
    {
        for (String file : context.fileList()) context.deleteFile(file);
    }


    /**
     * A file goes when its last-modified time plus the limit is already past. With a 31-day limit,
     * a file changed 32 days ago is deleted and one changed 30 days ago stays. The clock is read
     * again for each file.
     */
    private static void deleteFilesOlderThan(File[] list,long olderThanMils)
    {
        for (File f: list) {
            if (f.lastModified()+olderThanMils<System.currentTimeMillis())
                f.delete();
        }
    }

    /**
     * Only entries listed directly in the pictures folder are checked, and only while external
     * storage reports a mounted state.
     */
    private static void deleteOldSdCardFiles(Context context,long olderThanMils)
    {
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
            try {
                File extDir=new File(Environment.getExternalStorageDirectory()+picsDirectory);
                // listFiles returns null when the path is not a readable directory, hence the null
                // check before iterating.
                File files[] = extDir.listFiles();
                if (files!=null && files.length>0)
                    deleteFilesOlderThan(files,olderThanMils);
            }catch (Exception e){
                // Any exception, such as a SecurityException without storage permission, is logged
                // here instead of reaching the caller.
                new CallerLogger().logCallerError(Thread.currentThread(), "Exception while deleting old files from sd card : ",e);
            }
        }

    }

    /**
     * Called with an Activity, so no new-task flag is needed. The user id, name and last received
     * id travel as intent extras.
     */
    public static void openMessages(Activity activity,int userId,String userName,int lastId)
    {
        Intent intent = new Intent(activity, MessagesView.class);
        Bundle b = new Bundle();
        b.putInt("selectedUserId", userId);
        b.putString("userName", userName);
        b.putInt("lastReceivedId",lastId);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    /**
     * Works from any Context, which is why FLAG_ACTIVITY_NEW_TASK is set, since Android requires
     * it outside an Activity. For any other id with no network, the call does nothing and reports
     * nothing.
     */
    public static void openUserProfile(final Context context,final int userId,final String username,final boolean show)
    {
        // this account has its own profile view
        if (userId==21634)
        {
            Intent i = new Intent(context, VelvetiaProfileView.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
        else if (NetworkUtil.INSTANCE.isNetworkAvailable(context)) {
            Intent i = new Intent(context, UserProfileView.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle b = new Bundle();
            // Unlike openMessages, the id goes under "userID", and the show flag travels as
            // "confirmed".
            b.putInt("userID", userId);
            b.putString("username", username);
            b.putBoolean("confirmed", show);
            i.putExtras(b);
            context.startActivity(i);
        }
    }

    public static String getWebsiteUrl(int siteId)
    {
        // Three ids share the first URL, and any id not listed falls through to the default.
        switch(siteId)
        {
            case 46:
            case 13: // de
            case 40:
                return "http://de.examplesite.example/";
            case 57: // usa
                return "http://en-us.examplesite.example/";
            case 54: // uk
                return "http://en-gb.examplesite.example/";
            case 5:
                return "http://en-au.examplesite.example/";
            default:
                return "http://en.examplesite.example/";
        }

    }


    public static String getFacebookUrl(int siteId)
    {
        // Only the three listed ids get the first address; every other id gets the default.
        switch(siteId)
        {
            case 46:
            case 13: // de
            case 40:
                return "http://de-de.facebook.com/examplesite";
            default:
                return "http://www.facebook.com/examplesite.community";
        }

    }

    /**
     * Each replace works on the previous result, so overlapping codes resolve by order. For
     * example, ":(thumbsdown)" becomes the emic3 image followed by "thumbsdown)". The emic names
     * must match those SmileyImageGetter resolves. Quote, ampersand and apostrophe entities are
     * decoded after the smileys; &lt; and &gt; stay, so Html.fromHtml shows them as text, not tags.
     */
    public static String replaceSmileys(String source)
    {
        // Example: "Hi :D" becomes "Hi " followed by the emic1 img tag. Entities decode once, in
        // the order shown, so "&amp;quot;" ends as "&quot;", not a quote.
        if (source!=null)
            return source.replace(":D", "<img src=\"emic1.gif\"></img>")
            .replace(":)", "<img src=\"emic2.gif\"></img>")
            .replace(":(", "<img src=\"emic3.gif\"></img>")
            .replace(":?", "<img src=\"emic5.gif\"></img>")
            .replace(":8)", "<img src=\"emic6.gif\"></img>")
            .replace(":lol:", "<img src=\"emic7.gif\"></img>")
            .replace(":o", "<img src=\"emic8.gif\"></img>")
            .replace(":wink:", "<img src=\"emic9.gif\"></img>")
            .replace(":roll:", "<img src=\"emic10.gif\"></img>")
            .replace(":evil:", "<img src=\"emic13.gif\"></img>")
            .replace(":cry:", "<img src=\"emic14.gif\"></img>")
            .replace(":inlove:", "<img src=\"emic15.gif\"></img>")
            .replace(":kiss:", "<img src=\"emic16.gif\"></img>")
            .replace(":ashamed:", "<img src=\"emic17.gif\"></img>")
            .replace(":-P", "<img src=\"emic18.gif\"></img>")
            .replace(":alien:", "<img src=\"emic201.gif\"></img>")
            .replace(":chaos:", "<img src=\"emic202.gif\"></img>")
            .replace(":gape:", "<img src=\"emic203.gif\"></img>")
            .replace(":sing:", "<img src=\"emic204.gif\"></img>")
            .replace(":fondle:", "<img src=\"emic205.gif\"></img>")
            .replace(":whiteflagg:", "<img src=\"emic206.gif\"></img>")
            .replace(":cake:", "<img src=\"emic207.gif\"></img>")
            .replace(":angel:", "<img src=\"emic208.gif\"></img>")
            .replace(":silent:", "<img src=\"emic209.gif\"></img>")
            .replace(":sleep:", "<img src=\"emic210.gif\"></img>")
            .replace("(thumbsdown)", "<img src=\"emic211.gif\"></img>")
            .replace(":flower:", "<img src=\"emic212.gif\"></img>")
            .replace(":tired:", "<img src=\"emic213.gif\"></img>")
            .replace(":sick:", "<img src=\"emic214.gif\"></img>")
            .replace(":star:", "<img src=\"emic215.gif\"></img>")
            .replace(":thumbs-up:", "<img src=\"emic216.gif\"></img>")
            .replace("&quot;", "\"")
            .replace("&amp;","&")
            .replace("&apos;","'");
            else
            new CallerLogger().logCallerInfo(Thread.currentThread(), "Null Source value");
            // A null source is logged and yields an empty string, so the result can go straight to
            // Html.fromHtml.
            return "";
    }


    public static void cleanOldPictures(Context ctx)
    {
        // 31L*24*60*60*1000 is 2,678,400,000 ms, 31 days. The long literal matters because as an
        // int the product exceeds 2,147,483,647 and would overflow.
        deleteOldSdCardFiles(ctx, 31L*24*60*60*1000);
    }

}
