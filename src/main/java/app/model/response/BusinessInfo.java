package app.model.response;

public class BusinessInfo {

    @c.c.d.a.a_2
    @c.c.d.a.c_2("name")
    public String name;
    @c.c.d.a.a_2
    @c.c.d.a.c_2("type")
    public String type;
    @c.c.d.a.a_2
    @c.c.d.a.c_2("phone")
    public String phone;

}
