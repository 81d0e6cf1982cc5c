// Stand-in for the Android support library's FragmentManager (not served here): hands on to the framework's android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(framework.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) framework.findFragmentById(id);
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) framework.findFragmentByTag(tag);
    }

    public boolean executePendingTransactions() {
        return framework.executePendingTransactions();
    }
}
