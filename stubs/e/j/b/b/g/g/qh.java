// Stand-in for firebase-auth's internal anonymous sign-in request, which the shrinker named
// e.j.b.b.g.g.qh (firebase-auth is not served here). Written from the callers.
package e.j.b.b.g.g;

import e.j.d.q.e0.e0;
import e.j.d.q.e0.j0;

/**
 * Signs in a new anonymous user.
 */
public class qh extends gj {
    /**
     * @param tenantId the tenant the user joins; null for the project itself (the only one here)
     */
    public qh(String tenantId) {
    }

    @Override
    Object a() {
        j0 user = new j0(true);
        user.l = true;
        e.a(user);
        return new e0(user);
    }
}
