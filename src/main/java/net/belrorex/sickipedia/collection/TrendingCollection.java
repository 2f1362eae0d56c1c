/*
 * Holds one topic entry as four strings; AllTopicListViewFragment stores jokesTotal with a " Total
 * Jokes" suffix already added.
 */
package net.belrorex.sickipedia.collection;

public class TrendingCollection {
    public String id;
    public String name;
    public String jokesTotal;
    public String jokesToday;

    public TrendingCollection(String id, String name, String jokesTotal, String jokesToday) {
        this.id = id;
        this.name = name;
        this.jokesTotal = jokesTotal;
        this.jokesToday = jokesToday;

    }

}
