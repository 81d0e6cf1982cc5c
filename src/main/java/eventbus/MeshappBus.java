package eventbus;

import com.squareup.otto.Bus;

/** The app's event bus (otto, main thread). */
public class MeshappBus {

    /**
     * One Bus for the whole process: posters and subscribers must use this same instance.
     */
    private static final Bus instance = new Bus();

    public static Bus getInstance() {
        return instance;
    }
}
