/*
 * Lists the member's chits in a table with a running total of their values. onCreate shows a
 * dialog and uses a thread only to post updateChitsTable back to the main thread. That method
 * builds a PersonIDRequest from the AgentId in the stored login record and fetches the list on
 * another thread through WebServices.getMyChitsList. The result replaces myChitsList; back on the
 * main thread, updateChitsTableView rebuilds the table with a title row, then one getChitRow row
 * per chit, updating totalChits and the total label. A null list is reported as a connection
 * failure and hides the table.
 */
package com.mibetec.kodachadrichitsmembermodule;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibetec.kodachadrichitsmembermodule.models.MyChits;
import com.mibetec.kodachadrichitsmembermodule.models.Utilities;
import com.mibetec.kodachadrichitsmembermodule.models.WebServices;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyChits_Activity extends BaseActivity {

    /**
     * Apart from the total label, these point at the views of whichever row getChitRow built last
     * and are reassigned on every call.
     */
    TextView myChits_NextAuctionDate_TextView, groupRef_TextView, myChits_NOofInst_TextView, myChits_ChitValue_TextView, myChits_PaidUpTo_TextView, myChits_Status_TextView, myChits_total_Textvew;
    TableLayout myChits_TableLayout;
    /**
     * Running sum of chit values; updateChitsTableView adds to it without resetting it first.
     */
    int totalChits = 0;
    private ProgressDialog dialog;
    private Handler handler = new Handler();
    private List<MyChits> myChitsList = new ArrayList<MyChits>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_chits);
        getSupportActionBar().setTitle("My Chits");
        displayActionBarWithUp();

        setupHeader();
        myChits_TableLayout = (TableLayout) findViewById(R.id.myChits_Tbllyt);
        dialog = new ProgressDialog(MyChits_Activity.this);
        dialog.setMessage("Loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();

        // The thread does no work itself: it posts straight back to the main thread.
        // updateChitsTable therefore runs on the UI thread after onCreate returns, and the dialog
        // is dismissed and then shown again there.
        new Thread() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        updateChitsTable();
                    }
                });
            }
        }.start();
    }

    protected void updateChitsTable() {

        dialog.show();
        final JSONObject json = new JSONObject();
        try {
            // The stored MemberLoginResult becomes the request body, with an id field copied from
            // AgentId. An empty or malformed record throws JSONException before any request
            // starts, which leaves the dialog showing.
            JSONObject jsonReq = new JSONObject(Utilities.loadPref(getApplicationContext(), "Login", ""));
            jsonReq.put("id", jsonReq.getInt("AgentId"));
            json.put("PersonIDRequest", jsonReq);
            new Thread() {
                public void run() {

                    // Assigned on the worker thread and read in the posted runnable; the runnable
                    // treats null as a connection failure.
                    myChitsList = WebServices.getMyChitsList(json, MyChits_Activity.this);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            if (myChitsList == null) {
                                Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
                                myChits_TableLayout.setVisibility(View.GONE);

                            } else if (myChitsList != null) {

                                updateChitsTableView();
                            }
                        }
                    });

                }
            }.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one row. Entries whose eNL_POS is "PS", in any case, hide the next-auction-date
     * line, and all others show it; otherwise both branches fill the same fields.
     */
    private View getChitRow(MyChits mychits) {
        LayoutInflater inflater = getLayoutInflater();
        View rowView = inflater.inflate(R.layout.my_chits_item_row, null);
        myChits_NextAuctionDate_TextView = (TextView) rowView.findViewById(R.id.myChits_NextAuctionDate_Txtvew);

        if (mychits.geteNL_POS() != null && mychits.geteNL_POS().equalsIgnoreCase("PS")) {
            myChits_NextAuctionDate_TextView.setVisibility(View.GONE);
            groupRef_TextView = (TextView) rowView.findViewById(R.id.myChits_Groupref_Txtve);
            groupRef_TextView.setText(" " + mychits.getChitRef());

            myChits_NOofInst_TextView = (TextView) rowView.findViewById(R.id.myChits_NOofInst_Txtvew);
            myChits_NOofInst_TextView.setText(" " + mychits.getINST_NOS());

            myChits_ChitValue_TextView = (TextView) rowView.findViewById(R.id.myChits_ChitValue_Txtvew);
            // The value is written with a leading space and then parsed back from the view.
            // Double.parseDouble trims the space, so " 150000" gives 150000.0. A non-numeric value
            // throws NumberFormatException out of getChitRow.
            myChits_ChitValue_TextView.setText(" " + mychits.getChit_value());
            String ChitValue;
            ChitValue = myChits_ChitValue_TextView.getText().toString();
            double ChitValueAmount = Double.parseDouble(ChitValue);
            // DecimalFormat uses only the last grouping interval of the pattern, so digits group
            // in threes: 150000.0 becomes "150,000".
            DecimalFormat ChitValueFormatter = new DecimalFormat("#,##,###");
            String ChitValueForm = ChitValueFormatter.format(ChitValueAmount);
            myChits_ChitValue_TextView.setText(ChitValueForm);


            myChits_PaidUpTo_TextView = (TextView) rowView.findViewById(R.id.myChits_PaidUpTo_Txtvew);
            myChits_PaidUpTo_TextView.setText(" " + mychits.getPaidupto());

            myChits_Status_TextView = (TextView) rowView.findViewById(R.id.myChits_Status_Txtvew);
            myChits_Status_TextView.setText(" " + mychits.geteNL_POS());


        } else {

            groupRef_TextView = (TextView) rowView.findViewById(R.id.myChits_Groupref_Txtve);
            groupRef_TextView.setText(" " + mychits.getChitRef());

            myChits_NOofInst_TextView = (TextView) rowView.findViewById(R.id.myChits_NOofInst_Txtvew);
            myChits_NOofInst_TextView.setText(" " + mychits.getINST_NOS());

            myChits_ChitValue_TextView = (TextView) rowView.findViewById(R.id.myChits_ChitValue_Txtvew);
            // Same parse-and-format step as in the PS branch.
            myChits_ChitValue_TextView.setText(" " + mychits.getChit_value());
            String ChitValue;
            ChitValue = myChits_ChitValue_TextView.getText().toString();
            double ChitValueAmount = Double.parseDouble(ChitValue);
            DecimalFormat ChitValueFormatter = new DecimalFormat("#,##,###");
            String ChitValueForm = ChitValueFormatter.format(ChitValueAmount);
            myChits_ChitValue_TextView.setText(ChitValueForm);


            myChits_PaidUpTo_TextView = (TextView) rowView.findViewById(R.id.myChits_PaidUpTo_Txtvew);
            myChits_PaidUpTo_TextView.setText(" " + mychits.getPaidupto());

            myChits_Status_TextView = (TextView) rowView.findViewById(R.id.myChits_Status_Txtvew);
            myChits_Status_TextView.setText(" " + mychits.geteNL_POS());

            // Only non-PS rows get this text; the view was looked up before the branch.
            myChits_NextAuctionDate_TextView.setText("Next Auction Dt:" + mychits.getNextAuctionDate());


        }
        return rowView;
    }

    protected void updateChitsTableView() {
        // Clearing first keeps repeated loads from stacking rows; the title row is re-added even
        // when no chits follow.
        myChits_TableLayout.removeAllViews();
        View titleView = getLayoutInflater().inflate(R.layout.my_chits_title_row, null);
        myChits_TableLayout.addView(titleView);

        if (myChitsList != null && myChitsList.size() > 0) {

            for (MyChits chit : myChitsList) {
                View row = getChitRow(chit);
                myChits_TableLayout.addView(row);

                // The total label lives in the activity layout, not in the row. It is rewritten on
                // each pass, so it ends up showing the sum over all rows.
                myChits_total_Textvew = (TextView) findViewById(R.id.myChits_total_Txtvew);
                // Example: chit values 100000 and 50000 take totalChits from 0 to 100000 and then
                // 150000, shown as "Total chits value  : 150,000".
                totalChits += chit.getChit_value();
                myChits_total_Textvew.setText("" + totalChits);
                String totalChitValue = myChits_total_Textvew.getText().toString();
                double totalChitValueAmount = Double.parseDouble(totalChitValue);
                DecimalFormat totalChitValueFormatter = new DecimalFormat("#,##,###");
                String totalChitValueForm = totalChitValueFormatter.format(totalChitValueAmount);
                myChits_total_Textvew.setText("Total chits value  : " + totalChitValueForm);
            }

        } else {
            // An empty list leaves just the title row, with this toast.
            Toast.makeText(getApplicationContext(), "There is no data", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.logout_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Same menu handling as MainView: home finishes this screen, and logout nulls the stored login
     * record and returns to the login screen with CLEAR_TOP.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                finish();
                break;
            case R.id.main_logout:
                Utilities.savePref(getApplicationContext(), "Login", null);
                Toast.makeText(getApplicationContext(), "Logout successfully",
                        Toast.LENGTH_LONG).show();
                Intent inm = new Intent(getApplicationContext(),
                        MemberLogin_Activity.class);
                inm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                inm.putExtra("EXIT", true);
                startActivity(inm);
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
