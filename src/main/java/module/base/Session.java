package module.base;

/**
 * Values shared between pages while the app runs. The Favourites and Added Quotes pages store the
 * tapped quote's id here, and FragmentQuote shows that quote when it becomes visible.
 */
public class Session {

    private static Session session;

    private String quoteId;

    public static Session getInstance() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }
}
