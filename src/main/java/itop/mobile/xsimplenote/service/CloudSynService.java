/*
 * Starts a SynThread for each start request that carries a cloud_syn_action extra while the shared
 * synEnabled flag is set; the default onStartCommand passes each request to onStart, and the
 * service restarts itself when destroyed.
 */
package itop.mobile.xsimplenote.service;

import android.app.Service;
import android.content.Intent;
import android.os.Debug;
import android.os.IBinder;

/**
 * Cloud Synchronization service
 */
public class CloudSynService extends Service
{
    /**
     * Static, so every instance in the process shares it; when false, start requests launch no
     * thread.
     */
    static boolean synEnabled = true;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Asks the system to start this same service class again.
        startService(new Intent(this, getClass()));
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);

         if (intent != null && intent.hasExtra("cloud_syn_action") && synEnabled)
        {
            // Waits only when a debugger is already attached.
            if (Debug.isDebuggerConnected())
                Debug.waitForDebugger();
            new SynThread(CloudSynService.this).start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, START_STICKY, startId);
    }
}
