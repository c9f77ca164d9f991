/*
 * Reads data from a contactless card over IsoDep and returns it to the calling activity. onCreate
 * prepares the NFC adapter, a tech filter limited to IsoDep and a single-top pending intent.
 * onResume and onPause switch foreground dispatch on and off, so tags reach onNewIntent while the
 * screen is in front. Every path runs through resolveIntent, which sends two commands and, on a
 * long enough second reply, hands it to ParseGSTResult; that method fills the views, sets the
 * result and finishes.
 */
package de.norlalin.htd.android.lib.gst;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.norlalin.htd.android.lib.BaseActivity;
import de.norlalin.htd.android.lib.R;
import de.norlalin.htd.android.lib.util.Logger;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GSTActivity extends BaseActivity {

    public Activity activity;
    public NfcAdapter nfcAdapter;
    public IntentFilter techFilter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
    public TextView statusView, panView, endDateView, tsiView, txnReceiptView, outputView;
    public LinearLayout gstDataLayout;
    public PendingIntent pendingIntent;
    public Tag tag;
    public StringBuilder stringBuilder;
    public IntentFilter[] intentFilters;
    public String[][] techLists;

    /**
     * Seven bytes in hex, appended both to the parsed TSI and inside the second card command.
     */
    public String tsiSuffix = "0100000100000D";
    /**
     * Hex of the last reply passed to ParseGSTResult; empty until one is parsed.
     */
    public String responseHex = "";
    public String pan, tsi, txnReceipt;

    /**
     * Produces uppercase hex, two characters per byte. The & 0xFF stops sign extension, so byte
     * -19 becomes 237 and then 'E','D' instead of a negative array index.
     */
    public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    /**
     * Reverses bytesToHex for an even-length string: each pair gives the high nibble shifted left
     * 4 plus the low nibble, so "0A" gives 10. An odd length makes charAt(i+1) throw.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Slices the hex by character offsets, two per byte. PAN is bytes 0–9, the end date bytes
     * 10–13, bytes 14–15 are skipped, TSI is bytes 16–24 plus tsiSuffix, and the receipt is bytes
     * 25–34. This needs 70 hex characters, i.e. 35 bytes, or substring throws, which is why the
     * caller checks resp.length >= 35.
     */
    public void ParseGSTResult(byte[] input) {
        responseHex = bytesToHex(input);

        // Parse
        pan = responseHex.substring(0,20);
        String endDate = responseHex.substring(20,28);
        tsi = responseHex.substring(32,50) + tsiSuffix;
        txnReceipt = responseHex.substring(50,70);

        // PAN and receipt are logged only as "read", never with their values.
        Logger.i("PAN", "read");
        Logger.i("Enddate", endDate);
        Logger.i("TSI", tsi);
        Logger.i("TxnReceipt", "read");

        // Display
        panView.setText(pan);
        endDateView.setText(endDate);
        tsiView.setText(tsi);
        txnReceiptView.setText(txnReceipt);

        // Send result back
        Intent intent = new Intent();
        intent.putExtra("PAN", pan);
        intent.putExtra("TSI", tsi);
        intent.putExtra("TxnReceipt", txnReceipt);
        // Sets result code 1 with the extras "PAN", "TSI" and "TxnReceipt"; finish() then closes
        // the activity so a caller started for a result receives them.
        setResult(1, intent);
        finish();
    }

    /**
     * An intent whose action is not ACTION_TECH_DISCOVERED is only logged. Otherwise the card gets
     * a fixed first command, and the exchange continues only if the reply's hex equals one of the
     * two accepted answers.
     */
    public void resolveIntent(Intent intent) {
        Logger.i("resolveIntent", "Start");
        String action = intent.getAction();
        tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        byte[] cmd = hexStringToByteArray( "00A4040006A0000005282E00");

        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {

            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            IsoDep isoDep = IsoDep.get(tag);

            try {
                // connect to card
                isoDep.connect();
                // Each transceive call waits up to 5000 ms before throwing IOException. Any
                // IOException ends the exchange, and the finally block closes the connection after
                // success and failure alike.
                isoDep.setTimeout(5000);

                byte[] resp = isoDep.transceive(cmd);
                Logger.i("Tag", "Result " + bytesToHex(resp));
                final String myresp = bytesToHex(resp);

                if (myresp.equals("6F128409A0000005282E010100A5059F7D0201009000")
                    || myresp.equals("6F128409A0000005282E010100A5059F7D0211009000")) {

                    // Creates a SHA-256 Hash

                    long x = System.currentTimeMillis() / 1000;
                    // The hash is computed over these fixed bytes, so it is the same on every tap.
                    byte[] storagebytes = hexStringToByteArray("514813590000000001455552");

                    MessageDigest digest;
                    try {
                        digest = MessageDigest.getInstance("SHA-256");
                        byte[] encodedhash = digest.digest(storagebytes);
                        String myinternalsha = bytesToHex(encodedhash);
                        String mytsi = tsiSuffix;

                        // Step 2: send the hash command
                        cmd = hexStringToByteArray("80FA000027" + mytsi + myinternalsha  + "00");
                        Logger.i("Tag", "sha256Result " + bytesToHex(cmd));
                        resp = isoDep.transceive(cmd);
                        String resp2 = bytesToHex(resp);
                        Logger.i("Tag", "2nd Result received");

                        // Parse the GST Result
                        if (resp.length >= 35) {
                            ParseGSTResult(resp);
                        }

                        String showing = panView.getText().toString();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    isoDep.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return;
        } else {
            Logger.e(GSTActivity.class.getName(), "Unknown intent " + intent);
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst);

        // get the default NFC adapter of the device
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        activity = this;

        // set up an intent filter for all MIME based dispatches
        try {
            techFilter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }

        intentFilters = new IntentFilter[] { techFilter };
        // Only tags offering IsoDep are dispatched to this activity.
        techLists = new String[][] { new String[] { IsoDep.class.getName() } };
        // FLAG_ACTIVITY_SINGLE_TOP makes a dispatched tag reuse the running instance through
        // onNewIntent instead of starting a new activity.
        pendingIntent = PendingIntent.getActivity(
                this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        // Grab/show views from layout
        statusView = (TextView) findViewById(R.id.tvText);
        statusView.setText("Initialized");
        panView = (TextView) findViewById(R.id.tvPAN);
        endDateView = (TextView) findViewById(R.id.tvEndDate);
        tsiView = (TextView) findViewById(R.id.tvTSI);
        txnReceiptView = (TextView) findViewById(R.id.tvTxnReceipt);
        outputView = (TextView) findViewById(R.id.tvOutput);
        gstDataLayout = (LinearLayout) findViewById(R.id.llGSTData);

        stringBuilder = new StringBuilder();
    }

    /**
     * Besides inflating the menu, this resolves the launching intent again. If onResume has
     * already cleared its action, resolveIntent only logs it as unknown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_gst, menu);

        // Trigger intent resolution
        resolveIntent(getIntent());

        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.i("Foreground dispatch", "Discovered tag with intent: " + intent);

        resolveIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // nfcAdapter is null on devices without NFC, so the dispatch calls are skipped there.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        }

        // A launch caused by a discovered tag is handled here. Clearing the action afterwards
        // stops later resumes from processing the same intent again.
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {
            Intent cacheIntent = getIntent();
            resolveIntent(cacheIntent);
            cacheIntent.setAction(null);
        }

    }

}
