package module.bean;

/**
 * Row of tQuote or of the user-added table. check_points is true only when the stored value is 1.
 */
public class Quote extends ResponseData{

    private static final long serialVersionUID = 1L;

    public String quote_author;
    public String quote_book_nm;
    public boolean check_points;   // to know if the quote was marked as favourite or not
    public String quote_id;
    public String quote_image_nm;
    public String quote_info;
    public boolean added_by_user;

    // quote_id as read from the user added quotes table
    public String id_from_user_added_table = null;


    /**
     * Selection and the favourite flag are the same field, check_points, so selecting a quote also
     * changes its favourite state on this object.
     */
    public boolean isSelected(){
        return check_points;
    }

    public void setSelected(boolean select){
        check_points = select;
    }

    @Override
    public void release() {

        quote_id = null;
        quote_info = null;
        quote_author = null;
        quote_book_nm = null;
        quote_image_nm = null;

        super.release();
        super.callGC();
    }
}
