package app.model.response;

import java.util.List;

public class BusinessSearchResult {
    @c.c.d.a.a_2
    @c.c.d.a.c_2("businesses")
    public List<BusinessInfo> businesses = null;


}
