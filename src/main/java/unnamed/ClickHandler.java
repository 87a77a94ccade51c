/*
 * Routes a click to one of three listener slots on an ActionHost, chosen by the kind fixed at
 * construction. On each click, target is cast to ActionHost, which fails if it is another type.
 * The slot is read at click time, so later listener changes take effect, and an empty slot makes
 * the click a no-op.
 */
package unnamed;

import android.view.View;

import app.ui.actions.ActionHost;
import app.ui.actions.ActionListener;

public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0: {
                ActionHost host = (ActionHost) target;
                ActionListener listener = host.firstListener;
                if (listener != null) {
                    listener.onAction(host);
                }
                return;
            }
            case 1: {
                ActionHost host = (ActionHost) target;
                ActionListener listener = host.secondListener;
                if (listener != null) {
                    listener.onAction(host);
                }
                return;
            }
            case 2: {
                ActionHost host = (ActionHost) target;
                ActionListener listener = host.thirdListener;
                if (listener != null) {
                    listener.onAction(host);
                }
                return;
            }
            default:
                // throw null raises a NullPointerException, so a kind outside 0 to 2 fails only
                // when clicked.
                throw null; // Bad kind!
        }
    }

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target=target;
    }
}
