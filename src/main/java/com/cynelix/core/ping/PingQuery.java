/*
 * Measures each configured server's status URL on an AsyncTask background thread and picks one
 * server to hand to a callback. doInBackground passes the first provider to getBestPingServer.
 * That method stores a (first status line, elapsed ms) pair per server address in the provider's
 * ping map, then scans the servers in list order to choose one. onPostExecute then passes the
 * chosen server, or null, to the callback on the main thread.
 */
package com.cynelix.core.ping;

import android.os.AsyncTask;

import com.cynelix.core.dagger.ServerConfigProvider;
import com.cynelix.core.models.ServerModel;
import com.obsavo.operators.callbacks.ResponseCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import kotlin.Pair;

public class PingQuery extends AsyncTask<ServerConfigProvider, Void, ServerModel> {

    private final ResponseCallback<ServerModel> callback;

    PingQuery(ResponseCallback<ServerModel> callback) {
        this.callback = callback;
    }

    // Queries the status URL twice and keeps the faster of the two results.
    private static Pair<String, Long> checkServerStatus(String serverStatusUrl){

        Pair<String,Long> serverStatus1=getServerStatusFile(serverStatusUrl);
        Pair<String,Long> serverStatus2=getServerStatusFile(serverStatusUrl);

        // On equal times the second probe's pair is returned.
        if(serverStatus1.getSecond()<serverStatus2.getSecond())return serverStatus1;
        return serverStatus2;
    }

    // Returns the first line of the status file (or "FAIL") together with the elapsed time in ms.
    private static Pair<String,Long> getServerStatusFile(String uri) {
        long start = System.currentTimeMillis();
        BufferedReader in = null;
        String status;

        try {
            URL url = new URL(uri);
            URLConnection con = url.openConnection();

            con.setConnectTimeout(2000);
            con.setReadTimeout(2000);
            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            status = in.readLine();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed attempt still gets a timing, so a "FAIL" pair can be the faster one and is
            // filtered out later by the status check.
            status = "FAIL";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return new Pair<>(status, System.currentTimeMillis() - start);
    }

    @Override
    protected void onPostExecute(ServerModel serverConfigModel) {
        super.onPostExecute(serverConfigModel);
        callback.onResponse(serverConfigModel);
    }

    @Override
    protected ServerModel doInBackground(ServerConfigProvider... serverConfigProviders) {
        // Only the first argument is used, and calling execute with no arguments throws here.
        ServerConfigProvider serverConfig = serverConfigProviders[0];
        if (serverConfig != null) {
            return getBestPingServer(serverConfig);
        }
        return null;
    }

    public ServerModel getBestPingServer(ServerConfigProvider serverConfig) {
        for (ServerModel server : serverConfig.getServers()) {
            Pair<String, Long> serverStatus = checkServerStatus(server.getServerStatus());
            // Entries are keyed by address, so servers sharing an address overwrite each other and
            // the second loop sees the last one's pair.
            serverConfig.getServerPings().put(server.getAdres(), serverStatus);
        }

        ServerModel bestServer = null;
        double pingTime = Long.MAX_VALUE;

        // A healthy server within its own expected ping is taken at once;
        // otherwise the fastest healthy one (with a 10 ms tolerance) is kept.
        for (ServerModel server : serverConfig.getServers()) {
            Pair<String, Long> status = serverConfig.getServerPings().get(server.getAdres());

            // The status line must equal "ok" exactly, and anything slower than 2000 ms is skipped
            // even if healthy.
            if ("ok".equals(status.getFirst()) && status.getSecond() <= 2000) {
                if (status.getSecond() <= server.getPring()) {
                    bestServer = server;
                    break;
                } else if (pingTime + 10 > status.getSecond()) {
                    pingTime = status.getSecond();
                    bestServer = server;
                }
            }
        }

        // Null when the list is empty or no server passed the checks.
        return bestServer;
    }
}
