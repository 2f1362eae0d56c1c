/*
 * Holds one joke record as ten strings, each stored exactly as passed, with no parsing or checks.
 */
package net.belrorex.sickipedia.collection;

public class CommonCollection {
    public String sessionId;
    public String id;
    public String added;
    public String text;
    public String author;
    public String score;
    public String subcatName;
    public String catId;
    public String catName;
    public String jokeUrl;

    /**
     * Arguments follow field declaration order; since all are strings, a swapped argument would
     * not be caught by the compiler.
     */
    public CommonCollection(String sessionId, String id, String added, String text, String author, String score, String subcatName, String catId, String catName, String jokeUrl) {
        this.sessionId = sessionId;
        this.id = id;
        this.added = added;
        this.text = text;
        this.author = author;
        this.score = score;
        this.subcatName = subcatName;
        this.catId = catId;
        this.catName = catName;
        this.jokeUrl = jokeUrl;


    }
}
