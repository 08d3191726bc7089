package app.model.response;

public class EntityInfo {

    @c.c.d.a.a_2
    @c.c.d.a.c_2("handle")
    public String handle;
    @c.c.d.a.a_2
    @c.c.d.a.c_2("locale")
    public String locale;

    public String getHandle() {
        return handle;
    }
}
