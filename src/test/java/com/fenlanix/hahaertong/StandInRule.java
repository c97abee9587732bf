package com.fenlanix.hahaertong;

import org.junit.rules.ExternalResource;

import java.io.File;

import standin.StandInServer;

/**
 * The stand-in server for one test class, answering from the given data folder
 * (src/test/resources/standin/...), with every request of the app routed to it.
 * Ports: -Dstandin.port (default 80, where the hosts file sends Apache's client) and -Dstandin.httpsPort
 * (default 443, where the hosts file sends https).
 */
public class StandInRule extends ExternalResource {

    private final String data;
    public StandInServer server;

    public StandInRule(String data) {
        this.data = data;
    }

    @Override
    protected void before() throws Throwable {
        // This runs before any test of the class builds a screen that hosts other screens.
        AppStart.allowEmbeddedScreens();
        // Output goes to a folder named after the data folder's last part. For example,
        // "src/test/resources/standin/listen" writes to target/standin/listen.
        server = new StandInServer(new File(data), new File("target/standin/" + new File(data).getName()),
                Integer.getInteger("standin.port", 80), Integer.getInteger("standin.httpsPort", 443),
                new File("stubs/standin/standin.p12"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        // The proxy settings are cleared so later test classes send no traffic to a stopped
        // server.
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The last request the app made for the given app/act, or null. */
    public StandInServer.Request last(String app, String act) {
        // The last match in request order wins. A null act matches any act, but app must not be
        // null.
        StandInServer.Request found = null;
        for (StandInServer.Request request : server.requests()) {
            if (app.equals(request.param("app")) && (act == null || act.equals(request.param("act")))) {
                found = request;
            }
        }
        return found;
    }
}
