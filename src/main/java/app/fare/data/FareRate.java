package app.fare.data;

import java.io.Serializable;

/**
 * One fare rate. FareDatabase fills every field except extraFare, which has no column and stays
 * 0.0.
 */
public class FareRate implements Serializable
{
    @c.c.d.a.c_2("id")
    @c.c.d.a.a_2
    public int id;
    @c.c.d.a.c_2("name")
    @c.c.d.a.a_2
    public String name;
    @c.c.d.a.c_2("perMileFare")
    @c.c.d.a.a_2
    public double perMileFare;
    @c.c.d.a.c_2("baseFare")
    @c.c.d.a.a_2
    public double baseFare;
    @c.c.d.a.c_2("perMinFare")
    @c.c.d.a.a_2
    public double perMinFare;
    @c.c.d.a.c_2("isKM")
    @c.c.d.a.a_2
    public boolean isKM;
    @c.c.d.a.c_2("currency")
    @c.c.d.a.a_2
    public String currency;
    @c.c.d.a.c_2("surge")
    @c.c.d.a.a_2
    public double surge;
    @c.c.d.a.c_2("extraFare")
    @c.c.d.a.a_2
    public double extraFare;

    public double getExtraFare() {
        return extraFare;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Covers only name and baseFare, e.g. "Name :Std;baseFare : 2.5".
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder("Name :" + name + ";baseFare : ");
        sb.append(baseFare);
        return sb.toString();
    }
}
