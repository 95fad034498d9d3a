/*
 * Orders Google API Scope objects by their scope URI strings, compared lexicographically with
 * String.compareTo. Every kind value uses the same comparison, including the shared kind-0
 * instance.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {
    public static final ScopeComparator scopeComparator = new ScopeComparator(0);

    public final int kind;

    public ScopeComparator(int kind){
        this.kind = kind;
    }


    @Override
    public final int compare(Object o, Object o2) {
        switch (kind) {
            case 0: {
                Scope scope = (Scope) o;
                Scope s2 = (Scope) o2;
                return scope.getScopeUri().compareTo(s2.getScopeUri());
            }
        }
        // Kinds other than 0 reach this identical URI comparison. A non-Scope argument throws
        // ClassCastException at the cast.
        Scope scope = (Scope) o;
        Scope s2 = (Scope) o2;
        return scope.getScopeUri().compareTo(s2.getScopeUri());
    }

}
