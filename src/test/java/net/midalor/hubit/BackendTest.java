package net.midalor.hubit;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests: the backend stand-in for the test class; the screens a test opened closed after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /**
     * One server per test class: started before its first test and stopped after its last.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Closes only the screens started through Await.open. Activities built directly with
     * Robolectric are not in that list.
     */
    @After
    public void closeScreens() {
        Await.closeScreens();
    }
}
