// Stand-in for the bank-card OCR engine's camera screen (a native engine that can't be had here):
// the user enters the card number and the bank the engine would read, and the screen returns them
// as the engine does, an EXBankCardInfo under "exocr.bankcard.finalResult" with RESULT_OK.
package exocr.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CardRecoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText numberInput = new EditText(this);
        numberInput.setHint("银行卡号");
        numberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        final EditText bankInput = new EditText(this);
        bankInput.setHint("发卡银行");
        Button doneButton = new Button(this);
        doneButton.setText("识别完成");
        layout.addView(numberInput);
        layout.addView(bankInput);
        layout.addView(doneButton);
        setContentView(layout);
        doneButton.setOnClickListener(v -> {
            EXBankCardInfo info = new EXBankCardInfo();
            // The engine reports the number in groups of four digits.
            info.strNumbers = numberInput.getText().toString().replaceAll("\\D", "").replaceAll("(\\d{4})(?=\\d)", "$1 ");
            info.strBankName = bankInput.getText().toString().trim();
            setResult(RESULT_OK, new Intent().putExtra("exocr.bankcard.finalResult", info));
            finish();
        });
    }
}
