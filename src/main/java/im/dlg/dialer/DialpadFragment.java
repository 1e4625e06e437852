package im.dlg.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.dialer.dialpadview.R;
import com.android.dialer.util.DialogUtil;
import com.android.dialer.widget.PhoneNumberWatcher;
import com.android.dialer.widget.ResizingTextEditText;
import com.torvevex.pinme.util.PhoneNumberUtil;
import com.torvevex.pinme.view.fragment.AddContactSearchFragment;
import com.torvevex.pinme.view.fragment.FragmentHolder;

/**
 * Dial pad of the contacts tab: the number is typed on the keys or read from a scanned QR code,
 * then looked up in AddContactSearchFragment.
 */
public class DialpadFragment extends Fragment {

    private static final int SCAN_QR_REQ_CODE = 1025;

    private ResizingTextEditText digits;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialpad, container, false);
        digits = view.findViewById(R.id.digits);
        digits.addTextChangedListener(new PhoneNumberWatcher(digits));

        // Every Button in the key rows is a digit key that types its own label; the watcher
        // formats the number and stops it at 10 digits.
        ViewGroup keyRows = view.findViewById(R.id.dialpadKeys);
        for (int row = 0; row < keyRows.getChildCount(); row++) {
            ViewGroup keys = (ViewGroup) keyRows.getChildAt(row);
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (keys.getChildAt(i) instanceof Button) {
                    keys.getChildAt(i).setOnClickListener(v -> digits.append(((Button) v).getText()));
                }
            }
        }

        View deleteButton = view.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(v -> {
            // The watcher puts the cursor at the end, so the last character is the one deleted.
            Editable text = digits.getText();
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        });
        deleteButton.setOnLongClickListener(v -> {
            digits.getText().clear();
            return true;
        });
        view.findViewById(R.id.scanQRCodeButton).setOnClickListener(v ->
                startActivityForResult(new Intent(getActivity(), QRCodeScannerActivity.class), SCAN_QR_REQ_CODE));
        view.findViewById(R.id.searchButton).setOnClickListener(v -> searchNumber(digits.getText().toString()));
        view.findViewById(R.id.closeButton).setOnClickListener(v -> getActivity().onBackPressed());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner answers with the number read from the code.
        if (requestCode == SCAN_QR_REQ_CODE && resultCode == Activity.RESULT_OK && data != null) {
            searchNumber(data.getStringExtra("extra.scan.qr.number"));
        }
    }

    /**
     * Opens the contact search for the number's digits, or tells why the number can't be used.
     */
    private void searchNumber(String number) {
        if (TextUtils.isEmpty(number) || !PhoneNumberUtil.isValidPhoneNumber(number)) {
            new DialogUtil().showAlertDialog(getActivity(), getString(TextUtils.isEmpty(number)
                    ? R.string.error_empty_phone_number : R.string.error_invalid_phone_number), null);
            return;
        }
        FragmentHolder.getContactFragmentHolder().nextChild(
                AddContactSearchFragment.newInstance(PhoneNumberUtil.getStrippedPhoneNumber(number), null));
    }
}
