/*
 * Trip history record with public fields, setters and a few getters. TripDatabase.loadTrips fills
 * only id, price, timeAt and type, so from, to, startAt, endAt, distance and duration stay null in
 * the summaries it returns.
 */
package app.fare.data;

import java.io.Serializable;

public class Trip implements Serializable {

    public int id;
    public int type;
    /**
     * timeAt holds the value of the INTEGER time_at column, read as a long.
     */
    public long timeAt;
    public String price;
    public String startAt;
    public String endAt;
    public String from;
    public String to;
    public String distance;
    public String duration;

    public Trip() {
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public String getStartAt() {
        return this.startAt;
    }

    public void setFrom(String from){
        this.from = from;
    }

    public int getType() { return type;}

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTimeAt(long timeAt) {
        this.timeAt = timeAt;
    }

    /**
     * A summary from loadTrips prints from=null, to=null, distance=null and duration=null, because
     * those fields are never set.
     */
    public String toString() {
        return "Trip=" + id + ", from=" + from + ", to=" + to + ", distance=" + distance + ", " +
                "duration=" + duration + ", when=" + timeAt + ", type=" + type + ", "+ "price=" + price + "]";
    }

}
