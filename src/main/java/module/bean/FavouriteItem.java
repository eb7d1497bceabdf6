/*
 * Holds one favourites-table row as public fields; release sets each field to null, then calls the
 * inherited release and callGC, so the object is empty once release returns.
 */
package module.bean;

public class FavouriteItem extends ResponseData{

    private static final long serialVersionUID = 1L;

    public String favourite_item_id;
    public String quote_id;
    public String quote_image_nm;
    public String favourite_quote_info;
    public String quote_author;
    public String quote_book_nm;

    @Override
    public void release() {

        favourite_item_id = null;
        quote_id = null;
        quote_image_nm = null;
        favourite_quote_info = null;
        quote_author = null;
        quote_book_nm = null;

        super.release();
        super.callGC();
    }

}
