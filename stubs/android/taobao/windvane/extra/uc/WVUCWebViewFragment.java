/* Stand-in for the WindVane web container core (outside code): the container's own web page fragment; the app
 * names it only for its log tag. */
package android.taobao.windvane.extra.uc;

import androidx.fragment.app.Fragment;

public class WVUCWebViewFragment extends Fragment {
}
