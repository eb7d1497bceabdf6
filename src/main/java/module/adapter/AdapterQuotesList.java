/*
 * Shows each Quote in an item_quote row: the quote text, the author, and a partly italic book
 * name. Text colours come from the saved background id, and the icon image depends on the
 * showHeartIcon flag. A tap on the icon is passed, with the row position, to the listener set
 * through SetAdapterQuotesListClickListener; the adapter itself never changes the list. A row view
 * is inflated only when none is recycled, and each bind rewrites the fields shown.
 */
package module.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridenor.android.R;

import java.util.ArrayList;

import module.base.ApplicationPrefs;
import module.bean.Quote;
import module.db.DBHelper;

public class AdapterQuotesList extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's own list object, so later changes
     * to that list appear after notifyDataSetChanged.
     */
    private ArrayList<Quote> quoteArrayList = new ArrayList<>();
    /**
     * true shows the favourite icon on every row and false shows the plus icon.
     */
    private boolean showHeartIcon = true;
    private AdapterQuotesListClickListener adapterQuotesListClickListener;
    private Context context;

    private ApplicationPrefs prefs;

    private DBHelper dbHelper;

    public AdapterQuotesList(Context context, ArrayList<Quote> quoteArrayList, boolean showHeartIcon) {
        this.context = context;
        this.quoteArrayList = quoteArrayList;
        prefs = ApplicationPrefs.getInstance(context);
        dbHelper = DBHelper.getInstance(context);
        this.showHeartIcon = showHeartIcon;
    }

    @Override
    public int getCount() {
        return quoteArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return quoteArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the quote, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_quote, null);
        }

        TextView textViewQuoteInfo = view.findViewById(R.id.textViewQuoteInfo);
        TextView textViewQuoteAuthor = view.findViewById(R.id.textViewQuoteAuthor);
        TextView textViewQuoteBookNm = view.findViewById(R.id.textViewQuoteBookNm);
        ImageView imgLike = view.findViewById(R.id.imageItemAuthorityBookBookMark);

        // Both branches set an image so that a recycled row never keeps the other icon.
        if (showHeartIcon) {
            imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.favourite_green));
        } else {
            imgLike.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_action_round_plus));
        }

        Quote quote = quoteArrayList.get(position);
        textViewQuoteInfo.setText(quote.quote_info);
        textViewQuoteAuthor.setText(quote.quote_author);

        // Italicise the book name up to the last comma, or the whole text if there is none
        int commaIndex = quote.quote_book_nm.lastIndexOf(",");
        SpannableString spannableString = new SpannableString(quote.quote_book_nm);
        // Example: for "Rome, 1990" the comma is at 4, so "Rome" is italic and ", 1990" is plain.
        // With no comma, lastIndexOf gives -1 and the whole text is italic, and a comma at index 0
        // has the same effect.
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), 0, commaIndex > 0 ? commaIndex : spannableString.length(), 0);
        textViewQuoteBookNm.setText(spannableString);

        int blackColor = context.getResources().getColor(R.color.black);
        int whiteColor = context.getResources().getColor(R.color.white);
        int primaryColor = context.getResources().getColor(R.color.colorPrimary);
        int blueLightColor = context.getResources().getColor(R.color.blue_light);

        // Ids 0, 2, 3 and 4 give black text with a primary-coloured book name, and id 1 gives
        // white text with light blue. Any other id sets no colour, so a recycled row keeps its
        // earlier colours; the author colour is never set here.
        int backgroundId = prefs.getBackgroundId();

        if (backgroundId == 0) {
            textViewQuoteInfo.setTextColor(blackColor);
            textViewQuoteBookNm.setTextColor(primaryColor);
        } else if (backgroundId == 1) {
            textViewQuoteInfo.setTextColor(whiteColor);
            textViewQuoteBookNm.setTextColor(blueLightColor);
        } else if (backgroundId == 2) {
            textViewQuoteInfo.setTextColor(blackColor);
            textViewQuoteBookNm.setTextColor(primaryColor);
        } else if (backgroundId == 3) {
            textViewQuoteInfo.setTextColor(blackColor);
            textViewQuoteBookNm.setTextColor(primaryColor);
        } else if (backgroundId == 4) {
            textViewQuoteInfo.setTextColor(blackColor);
            textViewQuoteBookNm.setTextColor(primaryColor);
        }

        // A new click listener is attached on each bind so the captured position matches the row's
        // current item; taps are ignored while no listener is set.
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapterQuotesListClickListener != null) {
                    adapterQuotesListClickListener.onClickListener(view, position);
                }
            }
        });

        return view;
    }

    /**
     * Rows read the field at click time, so rows bound earlier also use a listener set later.
     */
    public void SetAdapterQuotesListClickListener(AdapterQuotesListClickListener adapterQuotesListClickListener) {
        this.adapterQuotesListClickListener = adapterQuotesListClickListener;
    }

    public interface AdapterQuotesListClickListener {
        public void onClickListener(View v, int position);
    }
}
