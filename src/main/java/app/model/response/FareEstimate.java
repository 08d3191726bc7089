package app.model.response;

public class FareEstimate {
    @c.c.d.a.a_2
    @c.c.d.a.c_2("initial_fare")
    public Double initialFare;
    @c.c.d.a.a_2
    @c.c.d.a.c_2("total_fare")
    public Double totalFare;
    @c.c.d.a.a_2
    @c.c.d.a.c_2("duration")
    public Double duration;
    @c.c.d.a.a_2
    @c.c.d.a.c_2("distance")
    public Double distance;
    @c.c.d.a.a_2
    @c.c.d.a.c_2("tip_percentage")
    public Integer tipPercentage;
    @c.c.d.a.a_2
    @c.c.d.a.c_2("status")
    public String status;

}
