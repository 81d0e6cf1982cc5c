// Stand-in for the Android support library's FragmentTransaction (not served here): hands on to the framework's android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    final android.app.FragmentTransaction framework;

    FragmentTransaction(android.app.FragmentTransaction framework) {
        this.framework = framework;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        framework.add(fragment, tag);
        return this;
    }

    public int commitAllowingStateLoss() {
        return framework.commitAllowingStateLoss();
    }
}
