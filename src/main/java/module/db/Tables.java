/*
 * Lists the columns of three tables as enums, where each constant's name is the column name and
 * its string is the SQL type and constraints written after it. DBHelper loops over values() to
 * build the create-table text and the query projections, so declaration order is column order. A
 * new constant reaches existing databases only through onUpgrade.
 */
package module.db;

public class Tables {


    public static enum TQuote {
        /**
         * check_points and added_by_user are stored as 0 or 1; created_date takes the insert time
         * when a row leaves it out.
         */
        quote_id("integer primary key autoincrement"), quote_info("text"), quote_author("text"), quote_book_nm("text"), check_points(
                "boolean"), quote_image_nm("text"), added_by_user("boolean"), created_date("timestamp default CURRENT_TIMESTAMP");
        private String dbType;

        TQuote(String type) {
            this.dbType = type;
        }

        public String type() {
            return dbType;
        }

        /**
         * Joins name and type, for example "quote_info text", the same fragment DBHelper builds
         * for each column.
         */
        public String print() {
            return name() + " " + type();
        }
    }

    public static enum TFavouriteItem {
        favourite_item_id("integer primary key autoincrement"),
        quote_id("integer"),
        quote_image_nm("text"),
        favourite_quote_info("text"),
        quote_author("text"),
        quote_book_nm("text"),
        created_date("timestamp default CURRENT_TIMESTAMP");
        private String dbType;

        TFavouriteItem(String type) {
            this.dbType = type;
        }

        public String type() {
            return dbType;
        }

        public String print() {
            return name() + " " + type();
        }
    }

    public static enum TUserAddedQuotes {
        user_added_quote_id("integer primary key autoincrement"),
        quote_id("integer"),
        quote_info("text"),
        quote_author("text"),
        quote_book_nm("text"),
        check_points("boolean"),
        quote_image_nm("text"),
        created_date("timestamp default CURRENT_TIMESTAMP");

        private String dbType;

        TUserAddedQuotes(String type) {
            this.dbType = type;
        }

        public String type() {
            return dbType;
        }

        public String print() {
            return name() + " " + type();
        }
    }
}
