/*
 * Lets the user write a new quote or edit one of their own, saving it through the inherited
 * database helper and reporting RESULT_OK to the caller. A "quote_id" extra in the launching
 * intent switches onCreate into edit mode, which loads that quote into the three fields. Text is
 * stored with decorations added on save (author prefixed with "~ ", reference wrapped in
 * parentheses) and stripped again when loading for edit. Each database use is wrapped in its own
 * open/close pair.
 */
package com.bridenor.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import module.base.ActivityBase;
import module.bean.Quote;
import module.validation.Validation;

public class AddMyQuoteActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Filled only on add, where its last element is read back to get the id of the quote just
     * inserted.
     */
    private List<Quote> quoteList = new ArrayList<>();

    private Toolbar toolbar;
    private EditText etText;
    private EditText etAuthor;
    private EditText etReference;
    private Button btnBack;
    private Button btnSave;

    /**
     * Set only when the "quote_id" extra is present, so it is non-null whenever editMode is true.
     */
    private String quoteIdToEdit;
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_my_quote);
        initComponents();
        setBackground();
        setUpArrow();
        if (getIntent().hasExtra("quote_id")) {
            editMode = true;
            quoteIdToEdit = getIntent().getStringExtra("quote_id");
            // Must run after initComponents, because it writes into the EditText fields found
            // there.
            getQuoteToEdit();
        }
    }

    private void setUpArrow() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish(); // close this activity as oppose to navigating up
        return true;
    }

    private void initComponents() {
        linearBackground = findViewById(R.id.linearBackground);
        etText = findViewById(R.id.et_addquote_text);
        etAuthor = findViewById(R.id.et_addquote_author);
        etReference = findViewById(R.id.et_addquote_reference);
        btnSave = findViewById(R.id.btn_addquote_save);
        btnBack = findViewById(R.id.btn_addquote_back);

        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    /**
     * Looks the id up case-insensitively in the user-added list and fills the fields from the
     * first match; with no match the fields stay empty but editMode stays true.
     */
    private void getQuoteToEdit() {
        dbHelper.open();
        List<Quote> userAddedQuoteList = dbHelper.getUserAddedQuoteList();
        for (int i = 0; i < userAddedQuoteList.size(); i++) {
            if (quoteIdToEdit.equalsIgnoreCase(userAddedQuoteList.get(i).quote_id)) {
                setQuoteDataToFields(userAddedQuoteList.get(i).quote_info,
                        userAddedQuoteList.get(i).quote_author,
                        userAddedQuoteList.get(i).quote_book_nm);
                break;
            }
        }
        dbHelper.close();
    }

    private void setQuoteDataToFields(String quoteText, String quoteAuthor, String quoteReferance) {
        etText.setText(quoteText);
        // stored author is prefixed with "~ " and reference is wrapped in parentheses
        etAuthor.setText(quoteAuthor.substring(quoteAuthor.indexOf(" ") + 1));
        // Drops the first and last character, so "(Meditations)" becomes "Meditations"; a string
        // shorter than two characters makes substring throw.
        etReference.setText(quoteReferance.substring(1, quoteReferance.length() - 1));
    }

    /**
     * All three checks run, even after one fails, and the result is false if any of them fails.
     */
    private boolean validateInputes() {
        boolean isValid = true;
        if (!Validation.hasText(etText)) isValid = false;
        if (!Validation.hasText(etAuthor)) isValid = false;
        if (!Validation.hasText(etReference)) isValid = false;
        return isValid;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_addquote_back:
                finish();
                break;
            case R.id.btn_addquote_save:
                if (validateInputes()) {
                    String quoteInfo = etText.getText().toString();
                    String quoteAuthor = "~ " + etAuthor.getText().toString();
                    String quoteReference = "(" + etReference.getText().toString() + ")";
                    dbHelper.open();
                    if (editMode) {
                        // Edit writes both the general quote table and the user-added table, but
                        // only the second call's result decides whether the toast and finish
                        // happen.
                        dbHelper.updateQuote(quoteIdToEdit, quoteInfo, quoteAuthor, quoteReference);
                        boolean success = dbHelper.updateUserAddedQuote(quoteIdToEdit, quoteInfo, quoteAuthor, quoteReference);
                        dbHelper.close();
                        if (success) {
                            Toast.makeText(context, "Quote Updated", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);//setResult(-1) it represents success back to activity
                            finish();
                        }
                    } else {
                        dbHelper.insertQuote(quoteInfo, quoteAuthor, quoteReference, true);
                        // The quote inserted just above is taken as the last entry of this list,
                        // and its id and stored text go into the user-added table.
                        quoteList.addAll(dbHelper.getQuoteList(true));
                        Quote quote = quoteList.get(quoteList.size() - 1);
                        boolean success = dbHelper.insertUserAddedQuote(quote.quote_id, quote.quote_info, quote.quote_author, quote.quote_book_nm);//inserting user added quote
                        dbHelper.close();
                        if (success) {
                            Toast.makeText(context, "Quote Added", Toast.LENGTH_SHORT).show();
                            // The activity stays open after a successful add, so the fields are
                            // cleared for another entry while RESULT_OK is still set for when it
                            // closes.
                            etText.setText("");
                            etAuthor.setText("");
                            etReference.setText("");
                            etText.requestFocus();
                            setResult(RESULT_OK);//setResult(-1) it represents success back to activity
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
