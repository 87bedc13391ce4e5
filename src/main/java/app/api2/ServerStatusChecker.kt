/*
 * Tracks, through Firebase Realtime Database, whether the backend is marked online and what server
 * time it reports, and stores both on the app object as isReady and serverDate. checkServerStatus
 * starts one-off reads of config/serverStatus and config/timeStampServerStatusGMT. It then
 * attaches a listener on the status node that reads the timestamp again on every change. All reads
 * complete asynchronously, so results arrive after the method has returned, and each call adds
 * another status listener.
 */
package app.api2

import app.util.CallerLogger
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.velvetia.android.VelvetiaApp
import java.util.Date

class ServerStatusChecker(app:VelvetiaApp) {

    private var database: FirebaseDatabase =
        FirebaseDatabase.getInstance("https://realtime-db.example/")

    private var app: VelvetiaApp? = null
    private val TAG = "FirebaseRD"
    init{
        this.app = app;
    }



    /**
     * Returns app.isReady as it stands when called, or true when there is no app, because the
     * reads started here finish later on Firebase callbacks.
     */
    fun checkServerStatus(): Boolean {

        var serverDate: Date? = null;

        val context = database.getReference("config/timeStampServerStatusGMT")
        var ts = 0L
        val myRefStatus = database.getReference("config/serverStatus");
        // online and ts are captured by the callbacks below and updated there.
        var online: Boolean = true;
        val getTsOnline = myRefStatus.get()
        getTsOnline.addOnSuccessListener { snapshot ->
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "RealTimeDB: onStart get ServerStatus completed ${snapshot.value}"
            )
            // Only a stored Boolean false marks the server offline; a missing node or any other
            // value marks it ready.
            if(snapshot.value == false){
                app?.isReady = false;
                CallerLogger().logCallerInfo(
                    Thread.currentThread(),
                    "RealtimeDB: onStart NOVAHUB Offline"
                )
            }else{
                app?.isReady = true
                CallerLogger().logCallerInfo(
                    Thread.currentThread(),
                    "RealtimeDB: onStart NOVAHUB Offline"
                )
            }
        }
        val getTs = context.get()
        getTs.addOnSuccessListener { snapshot ->
            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "RealTimeDB: onStart get TimeStampServerStatusGMT completed ${snapshot.value}"
            )
            // The timestamp node is read as epoch milliseconds; a missing or non-numeric value
            // leaves serverDate as it was.
            ts = "${snapshot.value}".toLongOrNull() ?: return@addOnSuccessListener
            // ts is a parsed epoch value in milliseconds; for example, a stored 1500 becomes
            // Date(1500).
            serverDate = Date(ts);


            CallerLogger().logCallerInfo(
                Thread.currentThread(),
                "RealtimeDB: Value is: " + myRefStatus + " " + serverDate
            )
            // serverDate was assigned just above, so this cast succeeds.
            app?.serverDate = serverDate as Date
        }
        // Fires once with the current value and again on each change, and each time it reads the
        // timestamp again, so serverDate follows status updates.
        myRefStatus.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // This method will be called with the updated data every time there is a change.
                // dataSnapshot.value will contain the current data of the "config/serverStatus" node.
                CallerLogger().logCallerInfo(Thread.currentThread(), "RealTimeDB: completed")
                val getTS = context.get()
                getTS.addOnSuccessListener { snapshot ->
                    CallerLogger().logCallerInfo(
                        Thread.currentThread(),
                        "RealTimeDB: completed ${snapshot.value}"
                    )
                    // A missing or non-numeric value keeps the last time read.
                    ts = "${snapshot.value}".toLongOrNull() ?: ts
                    // If no timestamp has ever been parsed, ts is still 0 and serverDate becomes
                    // the epoch start.
                    serverDate = Date(ts);
                    // Check the value and perform actions accordingly
                    online = dataSnapshot.getValue(Boolean::class.java) ?: true

                    CallerLogger().logCallerInfo(
                        Thread.currentThread(),
                        "RealtimeDB: Value is: " + myRefStatus + " " + serverDate
                    )
                    app?.serverDate = serverDate as Date
                    if (online == false) {
                        // Set the app status to offline or other action
                        app?.isReady = false;
                        CallerLogger().logCallerInfo(
                            Thread.currentThread(),
                            "RealtimeDB:  NOVAHUB Offline " + app?.isReady
                        )
                    } else {
                        app?.isReady = true;
                        CallerLogger().logCallerInfo(
                            Thread.currentThread(),
                            "RealtimeDB:  NOVAHUB Online"
                        )
                    }
                }.addOnCanceledListener {
                    // A cancelled or failed timestamp read treats the server as online.
                    app?.isReady = true;
                    CallerLogger().logCallerInfo(
                        Thread.currentThread(),
                        "RealtimeDB: Canceled1 NOVAHUB Online"
                    )
                }.addOnFailureListener {
                    app?.isReady = true;
                    CallerLogger().logCallerInfo(
                        Thread.currentThread(),
                        "RealtimeDB: Falure1 NOVAHUB Online"
                    )
                };

            }


            // Losing the listener also leaves the app marked ready.
            override fun onCancelled(databaseError: DatabaseError) {
                // This method will be called if there is an error listening for data changes.
                // databaseError contains information about the error.
                app?.isReady = true;
                CallerLogger().logCallerInfo(Thread.currentThread(), "RealtimeDB: Canceled3 -  NOVAHUB Online"
                )
            }
        })



        return app?.isReady ?: true

    }



}
