package module.validation;

import android.widget.EditText;

/**
 * Checks on form fields. A failed check shows its error on the field.
 */
public class Validation {

    private static final String REQUIRED_MSG = "required";

    /**
     * False, with an error on the field, when the field is empty or holds only blanks.
     */
    public static boolean hasText(EditText editText) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.length() == 0) {
            editText.setError(REQUIRED_MSG);
            return false;
        }
        return true;
    }
}
