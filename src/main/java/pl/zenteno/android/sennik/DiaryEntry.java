/*
 * Holds one diary row with its dream as a SenEntry; of the fields, only the comment has a setter.
 */
package pl.zenteno.android.sennik;

/**
 * One note of the dream diary: the dream it is about, the note and its date.
 */
public class DiaryEntry {
    public int id;
    public SenEntry dream;
    public String comment;
    public String date;

    /**
     * Leaves id at 0 and the other fields null.
     */
    public DiaryEntry() {
    }

    public DiaryEntry(int id, SenEntry dream, String comment, String date) {
        this.id = id;
        this.dream = dream;
        this.comment = comment;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public SenEntry getDream() {
        return dream;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        // The dream prints as its title, so id 5 with the dream "Water" starts "5 Water ". A null
        // dream prints "null".
        return id + " " + dream + " " + date + " " + comment;
    }
}
