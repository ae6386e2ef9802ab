// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is served only by Google's
// repository, not Maven Central): the interface the view-binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
