// Stand-in for androidx's Fragment (androidx is not served here): the platform's own fragment, so an
// activity hosts it with the platform's fragment machinery and its lifecycle events really happen.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
