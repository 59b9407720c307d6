// Stand-in for a page procedure of the maker's performance monitor, which no registry serves: the
// key under which a page or a title bar is known to ProcedureManager, equal by type and id.
package procedure;

import java.util.Objects;

public class PageProcedure {
    public static final int TYPE_TITLE_BAR = 1;

    public final int type;
    public final String id;

    public PageProcedure(int type, String id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PageProcedure)) {
            return false;
        }
        PageProcedure other = (PageProcedure) o;
        return type == other.type && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, id);
    }
}
