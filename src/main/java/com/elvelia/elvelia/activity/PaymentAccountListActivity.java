/*
 * Shows the user's saved payout accounts, fetched through ProfileMvvm, and lets the user add,
 * edit, delete or pick one, then passes the pick and the amount to BeadsCashoutConfirmActivity.
 * onCreate reads the intent flags, binds the views and loads the list, and each successful add,
 * edit or delete reloads it. All AlertDialogs share the dailogbox field, so server callbacks
 * dismiss whichever dialog it holds at that moment. A rejected account password goes to a
 * background Task, which sends the server message to a translation service over HTTP and shows the
 * result as a toast. The cash-out button reads selectedPos and the str_* fields.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.PaymentAccounstListAdapter;
import com.elvelia.elvelia.javaClasses.ProfileData;
import com.elvelia.elvelia.models.AccountsModel;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.SuccessModel;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click listener for the back arrow, the add-account view and the
 * cash-out view; onClick routes by view id.
 */
public class PaymentAccountListActivity extends AppCompatActivity implements View.OnClickListener {
  private
  ProfileData profileData;
  /**
   * Set by enterPassword, generatePassword and setPaymentAccount to the dialog each one builds.
   * Callbacks dismiss through this field, so they close whichever dialog it holds when the reply
   * arrives.
   */
  private AlertDialog dailogbox;
  private ImageView iv_close;
  private TextView tv_add_pay_account,tv_cashout;
  private RecyclerView rv_paymentAccounts;
  private PaymentAccounstListAdapter paymentAccounstListAdapter;
  /**
   * Replaced by the server's list on every successful load and handed straight to a new adapter.
   */
  private List<AccountsModel.AccountsList> accountsLists;
  private ProfileMvvm profileMvvm;
  /**
   * Server error text from a failed password check. It is written on the UI thread before Task
   * starts, and Post reads it on the background thread as the text to translate.
   */
  private String message = "";
  /**
   * Post sends this as the subscription-key header of the translation request.
   */
  private static String subscriptionKey = "YOUR_SUBSCRIPTION_KEY";
  /**
   * Post sends this as the region header next to the key.
   */
  private static String location = "northcentralus";
  private MaterialCardView card_no_accounts;
  /**
   * When true, the screen only manages accounts: the cash-out view is hidden and the adapter gets
   * the flag. When false, the Beads extra is read as the amount to cash out.
   */
  private boolean isFromPaypalAccount = false;
  /**
   * Set from the isFromVerifyOTP extra; stays false when the extra is absent.
   */
  private boolean isFromVerifyOTP = false;
  /**
   * Details of the selected account. Each list load seeds them from entry 0, the adapter's select
   * callback updates them, and cashoutBeads forwards them. str_cashout_amt comes only from the
   * intent.
   */
  private String str_acc_id = "", str_first_name = "", str_last_name = "", str_paypal_acc = "", str_cashout_amt = "";
  /**
   * Index of the selected account. It stays -1 until a non-empty list loads, and while it is -1 a
   * cash-out click shows a prompt instead of continuing.
   */
  private int selectedPos = -1;
  /**
   * Task.doInBackground creates this client and sets url before it calls Post.
   */
  OkHttpClient client;
  HttpUrl url;

  /**
   * Post writes these on the background thread; jsonArry is read afterwards inside its
   * runOnUiThread lambda.
   */
  Response response = null;
  JSONArray jsonArry = null;
  String jsonname = null;
  JSONObject jsonobject =null;

  /**
   * getIntentValue must run before findIds, because findIds uses isFromPaypalAccount to decide
   * whether to wire up or hide the cash-out view. The view model must exist before getAccountsList
   * observes it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_list);
    CommonUtils.setStatusBarGradiant(this);
    profileMvvm= ViewModelProviders.of(this).get(ProfileMvvm.class);

    getIntentValue();
    findIds();
    getAccountsList();
  }

  /**
   * With no extras, both flags stay false and str_cashout_amt stays empty. Beads is read only when
   * isFromPaypalAccount is present and false.
   */
  private void getIntentValue() {
    Bundle bundle=getIntent().getExtras();
    if(bundle!=null && bundle.containsKey("isFromPaypalAccount")) {
      isFromPaypalAccount = bundle.getBoolean("isFromPaypalAccount");
      if(!isFromPaypalAccount)
        str_cashout_amt = bundle.getString("Beads");
    }
    if(bundle!=null && getIntent().hasExtra("isFromVerifyOTP"))
      isFromVerifyOTP = getIntent().getExtras().getBoolean("isFromVerifyOTP");
  }

  /**
   * When isFromPaypalAccount is true, the cash-out view is set to GONE and gets no listener.
   */
  private void findIds() {
    iv_close=(ImageView)findViewById(R.id.iv_backArrow);
    tv_add_pay_account=(TextView) findViewById(R.id.tv_add_pay_account);
    rv_paymentAccounts=(RecyclerView) findViewById(R.id.rv_paymentAccountList);
    card_no_accounts=(MaterialCardView) findViewById(R.id.card_no_accounts);
    tv_cashout=(TextView) findViewById(R.id.tv_cashout);
    iv_close.setOnClickListener(this);
    tv_add_pay_account.setOnClickListener(this);
    if(!isFromPaypalAccount) tv_cashout.setOnClickListener(this);
    else tv_cashout.setVisibility(View.GONE);
  }

  /**
   * Builds a non-cancelable dialog that asks for the account password before the list is used.
   * Close ends the activity. Forgot-password resets either by email or through OTP verification,
   * depending on whether a phone is stored. OK checks the password on the server: on success it
   * reloads the list, and on failure it clears the field and has the server message translated.
   */
  private void enterPassword() {
    LayoutInflater inflater = LayoutInflater.from(this);

    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
    final View dialogView = inflater.inflate(R.layout.dialog_payment_accounts, null);

    dailogbox = builder.create();
    dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dailogbox.setView(dialogView);
    dailogbox.setCancelable(false);

    ImageView iv_close = dialogView.findViewById(R.id.iv_close);
    EditText edt_password = dialogView.findViewById(R.id.edt_password);
    TextView tv_forgot_password = dialogView.findViewById(R.id.tv_forgot_password);
    TextView tv_ok = dialogView.findViewById(R.id.tv_ok);

    edt_password.requestFocus();
    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Forces the soft keyboard open so the focused password field can be typed into at once.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getPhone();


    iv_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_password.getWindowToken(), 0);
        // Closing this dialog finishes the whole activity, not only the dialog.
        finish();
      }
    });

    tv_forgot_password.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String phone = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getPhone();
        String email = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getEmail();
        App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getSocialId();
        // An empty stored phone sends the reset request by email through the view model. The toast
        // appears only when the reply's error field is the string "false".
        if(phone.equals("")){
          profileMvvm.forgotAccountPassword(PaymentAccountListActivity.this, CommonUtils.userId(PaymentAccountListActivity.this), email)
              .observe(PaymentAccountListActivity.this, new Observer<ModelLoginRegister>() {
                @Override
                public void onChanged(ModelLoginRegister modelForgotPwd) {
                  if (modelForgotPwd.getError().equals("false")) {
                    Toast.makeText(PaymentAccountListActivity.this, (getString(R.string.reset_password_link)), Toast.LENGTH_SHORT).show();
                  }
                }
              });
        }

        else{
          // A stored phone leads to OTP verification in forgot mode instead, and this activity
          // finishes.
          startActivity(new Intent(PaymentAccountListActivity.this, VerifyOTPActivity.class).putExtra("isFromForgot", true).putExtra("phone",phone).putExtra("isLogin",true));
          finish();
        }

      }
    });

    tv_ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Empty input is rejected locally, with no server call.
        if (TextUtils.isEmpty(edt_password.getText().toString())) {
          Toast.makeText(PaymentAccountListActivity.this, getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
        } else {
          profileMvvm.validateAccountPassword(PaymentAccountListActivity.this, CommonUtils.userId(PaymentAccountListActivity.this), edt_password.getText().toString())
              .observe(PaymentAccountListActivity.this, new Observer<SuccessModel>() {
                @Override
                public void onChanged(SuccessModel model) {
                  // Success is the string "1", compared ignoring case. Only then is the keyboard
                  // hidden, the dialog dismissed and the list loaded.
                  if (model.getSuccess().equalsIgnoreCase("1")) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_password.getWindowToken(), 0);
                    dailogbox.dismiss();
                    getAccountsList();
                  } else {
                    // Any other reply clears the field and stores the server text in message,
                    // which Task reads; it must be set before execute.
                    edt_password.setText("");
                    message = model.getMessage();
                    PaymentAccountListActivity.Task task = new PaymentAccountListActivity.Task();
                    // Task runs the blocking HTTP call off the main thread and shows the
                    // translated text itself.
                    task.execute("");
                  }
                }
              });
        }
      }
    });
    dailogbox.show();
  }

  /**
   * Needs at least one digit, one lowercase and one uppercase letter, no whitespace, and four or
   * more characters. For example, "Ab1c" matches, "ab1c" fails for lack of an uppercase letter,
   * and "Ab 1c" fails on the space. The pattern is compiled on every call.
   */
  public boolean isValidPassword(String password) {
    Pattern VALID_PASSWORD_REGEX = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{4,}$");
    Matcher matcher = VALID_PASSWORD_REGEX.matcher(password);
    return matcher.matches();
  }

  /**
   * Builds a non-cancelable dialog for setting a new account password with confirmation. On OK the
   * checks run in order: empty first field, empty confirmation, mismatch, then isValidPassword,
   * and the first failing check shows its toast. On server success it dismisses and opens
   * enterPassword, so the new password must be typed again there before the list loads.
   */
  private void generatePassword() {
    LayoutInflater inflater = LayoutInflater.from(this);

    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
    final View dialogView = inflater.inflate(R.layout.dialog_set_payment_accounts, null);

    dailogbox = builder.create();
    dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dailogbox.setView(dialogView);
    dailogbox.setCancelable(false);

    ImageView iv_close = dialogView.findViewById(R.id.iv_close);
    EditText edt_password = dialogView.findViewById(R.id.edt_password);
    EditText edt_confirm_new_password = dialogView.findViewById(R.id.edt_confirm_new_password);
    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
    edt_password.requestFocus();

    iv_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_password.getWindowToken(), 0);
        // Closing here also finishes the activity, as in enterPassword.
        finish();
      }
    });

    tv_ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (TextUtils.isEmpty(edt_password.getText().toString())) {
          Toast.makeText(PaymentAccountListActivity.this, getResources().getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(edt_confirm_new_password.getText().toString())) {
          Toast.makeText(PaymentAccountListActivity.this, getResources().getString(R.string.confirm_enter_pass), Toast.LENGTH_SHORT).show();
        } else if (!edt_password.getText().toString().equals(edt_confirm_new_password.getText().toString())) {
          // On a mismatch both fields are cleared, so the user types both again.
          edt_password.setText("");
          edt_confirm_new_password.setText("");
          Toast.makeText(PaymentAccountListActivity.this, getResources().getString(R.string.not_match), Toast.LENGTH_SHORT).show();
        } else if(!isValidPassword(edt_password.getText().toString())) {
          Toast.makeText(PaymentAccountListActivity.this, getResources().getString(R.string.validation_password), Toast.LENGTH_SHORT).show();
        } else
          profileMvvm.updateAccountPassword(PaymentAccountListActivity.this, CommonUtils.userId(PaymentAccountListActivity.this), edt_confirm_new_password.getText().toString())
              .observe(PaymentAccountListActivity.this, new Observer<SuccessModel>() {
                @Override
                public void onChanged(SuccessModel model) {
                  if (model.getSuccess().equalsIgnoreCase("1")) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_password.getWindowToken(), 0);
                    dailogbox.dismiss();
                    // Chains into the password check, which replaces dailogbox with its own
                    // dialog.
                    enterPassword();
                  } else {
                    // On failure the dialog stays open with its input, and the server message is
                    // shown untranslated.
                    Toast.makeText(PaymentAccountListActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
                  }
                }
              });
      }
    });
    dailogbox.show();
  }

  /**
   * Requests the list with action "list". On success with entries, entry 0 becomes the selection,
   * a new adapter is attached, and cash-out is shown unless isFromPaypalAccount is true. An empty
   * list and a failed reply both show the no-accounts card and hide the list and cash-out. The add
   * button is visible in every case.
   */
  private void getAccountsList() {
    profileMvvm.ManagePayAccounts(this, CommonUtils.userId(this), "list").observe(this, new Observer<AccountsModel>() {
      @Override
      public void onChanged(AccountsModel model) {
        if (model.getSuccess().equalsIgnoreCase("1")) {
          CommonUtils.hideKeyboard(PaymentAccountListActivity.this);
          accountsLists = new ArrayList<>();
          accountsLists = model.getAccounts();
          tv_add_pay_account.setVisibility(View.VISIBLE);
          // Every load resets the selection to entry 0, so after an add, edit or delete the
          // earlier pick is replaced.
          if(accountsLists.size() > 0) {
            accountsLists.get(0).setSelected(true);
            str_first_name = accountsLists.get(0).getFirstName();
            str_last_name = accountsLists.get(0).getLastName();
            str_paypal_acc = accountsLists.get(0).getAccount();
            str_acc_id = accountsLists.get(0).getId();
            selectedPos = 0;

            // Each load creates a new adapter and callback. Select updates the selection fields,
            // delete first asks for confirmation, and edit reopens the account dialog filled with
            // the row's values.
            paymentAccounstListAdapter = new PaymentAccounstListAdapter(PaymentAccountListActivity.this, accountsLists, new PaymentAccounstListAdapter.Select() {
              @Override
              public void selectAccount(int pos, String account_id, String user_id, String first_name, String last_name, String paypal_account, View view) {
                str_first_name = first_name;
                str_last_name = last_name;
                str_paypal_acc = paypal_account;
                str_acc_id = account_id;
                selectedPos = pos;
                Log.e("str_acc_id", "=" + str_acc_id);
              }

              @Override
              public void selectAccountDelete(int pos, String account_id, String user_id, String first_name, String last_name, String paypal_account, View view) {
                deletDialog(account_id, user_id);
              }

              @Override
              public void selectAccountEdit(int pos, String account_id, String user_id, String first_name, String last_name, String paypal_account, View view) {
                setPaymentAccount(account_id, user_id, first_name, last_name, paypal_account, true);
              }
            }, isFromPaypalAccount);

            rv_paymentAccounts.setAdapter(paymentAccounstListAdapter);
            rv_paymentAccounts.setVisibility(View.VISIBLE);
            card_no_accounts.setVisibility(View.GONE);
            if (!isFromPaypalAccount) tv_cashout.setVisibility(View.VISIBLE);
          }
          else{
            rv_paymentAccounts.setVisibility(View.GONE);
            card_no_accounts.setVisibility(View.VISIBLE);
            tv_cashout.setVisibility(View.GONE);
            tv_add_pay_account.setVisibility(View.VISIBLE);
          }
        } else {
          rv_paymentAccounts.setVisibility(View.GONE);
          card_no_accounts.setVisibility(View.VISIBLE);
          tv_cashout.setVisibility(View.GONE);
          tv_add_pay_account.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Sends edited fields with the action the caller passes; setPaymentAccount passes "edit". On
   * success it dismisses dailogbox, toasts and reloads. On failure it only toasts, so the edit
   * dialog stays open for correction.
   */
  public void editAccount(String user_id, String first_name, String last_name, String paypal_account, String action, String account_id) {
    profileMvvm.managePayAccounts_edit(PaymentAccountListActivity.this, user_id, first_name, last_name, paypal_account, action, account_id)
        .observe(PaymentAccountListActivity.this, new Observer<SuccessModel>() {
          @Override
          public void onChanged(SuccessModel model) {
            if (model.getSuccess().equalsIgnoreCase("1")) {
              dailogbox.dismiss();
              Toast.makeText(PaymentAccountListActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
              getAccountsList();
            } else {
              Toast.makeText(PaymentAccountListActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  /**
   * Deletes through the view model. Both outcomes toast the server message, and only success
   * reloads the list. The confirmation dialog is already dismissed when this runs.
   */
  private void deleteAccount(String user_id, String action, String account_id) {
    profileMvvm.ManagePayAccounts_delete(PaymentAccountListActivity.this, user_id, action, account_id)
        .observe(PaymentAccountListActivity.this, new Observer<SuccessModel>() {
          @Override
          public void onChanged(SuccessModel model) {
            if (model.getSuccess().equalsIgnoreCase("1")) {
              Toast.makeText(PaymentAccountListActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
              getAccountsList();
            } else {
              Toast.makeText(PaymentAccountListActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  /**
   * One dialog serves both add and edit: is_from_edit switches the title, the label text, the
   * prefilled values and which request is sent. For an add, onClick passes empty strings for the
   * ids and names, and those ids are not sent. Close only dismisses this dialog and keeps the
   * activity open.
   */
  private void setPaymentAccount(String account_id, String user_id, String first_name, String last_name, String paypal_account, boolean is_from_edit) {
    LayoutInflater inflater = LayoutInflater.from(this);

    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
    final View dialogView = inflater.inflate(R.layout.dialog_add_payment_accounts, null);

    dailogbox = builder.create();
    dailogbox.setCancelable(true);
    dailogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dailogbox.setView(dialogView);
    dailogbox.setCancelable(false);

    ImageView iv_close = dialogView.findViewById(R.id.iv_close);
    EditText edt_first_name = dialogView.findViewById(R.id.edt_first_name);
    EditText edt_last_name = dialogView.findViewById(R.id.edt_last_name);
    EditText edt_paypal_account = dialogView.findViewById(R.id.edt_paypal_account);
    TextView tv_you_earned = dialogView.findViewById(R.id.tv_you_earned);
    TextView tvDialogTitle = dialogView.findViewById(R.id.tvDialogTitle);
    // Both name fields go through CommonUtils.filterName as they are typed.
    edt_first_name.setFilters(new InputFilter[]{CommonUtils.filterName});
    edt_last_name.setFilters(new InputFilter[]{CommonUtils.filterName});

    if (is_from_edit)
      tvDialogTitle.setText(getString(R.string.edit_payment_account));

    TextView tv_ok = dialogView.findViewById(R.id.tv_ok);
    edt_first_name.requestFocus();
    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    if (is_from_edit) {
      edt_first_name.setText(first_name);
      edt_last_name.setText(last_name);
      edt_paypal_account.setText(paypal_account);
      tv_you_earned.setText(getResources().getString(R.string.edit_account));
    }
    iv_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommonUtils.hideKeyboard(PaymentAccountListActivity.this);
        dailogbox.dismiss();
      }
    });

    tv_ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommonUtils.hideKeyboard(PaymentAccountListActivity.this);
        // Checks run in order on trimmed text: first name, last name, account not empty, then
        // CommonUtils.isEmailValid on the account. Only the first failing check shows a toast.
        if (TextUtils.isEmpty(edt_first_name.getText().toString().trim())) {
          Toast.makeText(PaymentAccountListActivity.this, getResources().getString(R.string.first_name_msg), Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(edt_last_name.getText().toString().trim())) {
          Toast.makeText(PaymentAccountListActivity.this, getResources().getString(R.string.last_name_msg), Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(edt_paypal_account.getText().toString().trim())) {
          Toast.makeText(PaymentAccountListActivity.this, getResources().getString(R.string.paypal_account_msg), Toast.LENGTH_SHORT).show();

        } else if (!CommonUtils.isEmailValid(edt_paypal_account.getText().toString().trim())) {
          Toast.makeText(PaymentAccountListActivity.this, getResources().getString(R.string.paypal_account_valid_msg), Toast.LENGTH_SHORT).show();

        } else {
          ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_first_name.getWindowToken(), 0);
          // An edit sends the row's original user_id and account_id with the new trimmed values.
          // An add uses the current user id inside addAccount.
          if (is_from_edit) {
            editAccount(user_id, edt_first_name.getText().toString().trim(), edt_last_name.getText().toString().trim(), edt_paypal_account.getText().toString().trim(), "edit", account_id);
          } else {
            addAccount(edt_first_name.getText().toString().trim(), edt_last_name.getText().toString().trim(), edt_paypal_account.getText().toString().trim());
          }
        }
      }
    });
    dailogbox.show();
  }

  /**
   * Adds an account for the current user with action "add". Success dismisses the dialog and
   * reloads without a toast. Failure toasts the server message and leaves the dialog open.
   */
  private void addAccount(String first_name, String last_name, String paypal_account) {
    profileMvvm.managePayAccounts_add(PaymentAccountListActivity.this, CommonUtils.userId(this), first_name, last_name, paypal_account, "add")
        .observe(PaymentAccountListActivity.this, new Observer<SuccessModel>() {
          @Override
          public void onChanged(SuccessModel model) {
            if (model.getSuccess().equalsIgnoreCase("1")) {
              dailogbox.dismiss();
              getAccountsList();
            } else {

              Toast.makeText(PaymentAccountListActivity.this, model.getMessage(), Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  /**
   * Uses a plain Dialog instead of dailogbox, so it does not replace the shared AlertDialog. It is
   * full width and centered. Yes dismisses and then deletes; No only dismisses.
   */
  private void deletDialog(String accountId, String userId) {
    Dialog deleteConfirmDialog;
    deleteConfirmDialog = new Dialog(this);
    deleteConfirmDialog.setContentView(R.layout.confirmation_dialog);
    deleteConfirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    deleteConfirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    deleteConfirmDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

    TextView tvNo = deleteConfirmDialog.findViewById(R.id.tvNo);
    TextView tvYes = deleteConfirmDialog.findViewById(R.id.tvYes);
    TextView tvTitle = deleteConfirmDialog.findViewById(R.id.tvTitle);
    TextView tvMessage = deleteConfirmDialog.findViewById(R.id.tvMessage);

    tvYes.setText(getString(R.string.yes));
    tvNo.setText(getString(R.string.no));
    tvTitle.setText(getString(R.string.delete_));
    tvMessage.setText(getString(R.string.delete_account_));

    tvYes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteConfirmDialog.dismiss();
        deleteAccount(userId, "delete", accountId);
      }
    });

    tvNo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteConfirmDialog.dismiss();
      }
    });

    deleteConfirmDialog.show();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.iv_backArrow) {
      finish();
    } else if (view.getId() == R.id.tv_add_pay_account) {
      setPaymentAccount("", "", "", "", "", false);
    } else if (view.getId() == R.id.tv_cashout) {
      // Cash-out needs a selection; selectedPos is -1 only before a non-empty list has loaded.
      if (selectedPos == -1)
        Toast.makeText(PaymentAccountListActivity.this, getString(R.string.please_select_payment_account), Toast.LENGTH_SHORT).show();
      else
        cashoutBeads(str_first_name, str_last_name, str_paypal_acc, str_cashout_amt, str_acc_id);
    }
  }

  /**
   * Opens the confirmation screen with request code 1, which onActivityResult checks. It carries
   * the selected account and the amount from the intent.
   */
  private void cashoutBeads(String str_first_name, String str_last_name, String str_paypal_acc, String str_cashout_amt, String str_acc_id) {
    startActivityForResult(new Intent(this, BeadsCashoutConfirmActivity.class)
        .putExtra("first_name", str_first_name)
        .putExtra("last_name", str_last_name)
        .putExtra("account", str_paypal_acc)
        .putExtra("Beads", str_cashout_amt)
        .putExtra("account_id", str_acc_id), 1);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK for request code 1 is passed on: this activity reports RESULT_OK to its own
    // caller and finishes. Any other result keeps it open.
    if (resultCode == RESULT_OK && requestCode == 1) {
      setResult(RESULT_OK, new Intent());
      finish();
    }
  }


  /**
   * Runs on Task's background thread and needs client and url set first. It posts message as a
   * one-element array, [{"Text": message}], with key and region headers, blocks for the reply,
   * then shows the first translation's text on the UI thread. For example, the reply
   * [{"translations":[{"text":"Hola","to":"es"}]}] shows "Hola".
   */
  public void Post() throws IOException, JSONException {
    MediaType mediaType = MediaType.parse("application/json");
    JSONArray jsonArray = new JSONArray();
    JSONObject jsonObject= new JSONObject();
    try {
      jsonObject.put("Text", message);
    } catch (
        JSONException e) {
      e.printStackTrace();
    }
    jsonArray.put(jsonObject);
    RequestBody body = RequestBody.create(mediaType, jsonArray.toString());
    okhttp3.Request request = new okhttp3.Request.Builder()
        .url(url)
        .post(body)
        .addHeader("Ocp-Apim-Subscription-Key", subscriptionKey)
        .addHeader("Ocp-Apim-Subscription-Region", location)
        .addHeader("Content-type", "application/json")
        .build();
    // execute blocks until the reply arrives, which is why only Task calls this.
    response = client.newCall(request).execute();

    // The whole body is read as a JSON array. A body that is not an array throws JSONException,
    // which Task catches and answers by showing the untranslated message.
    jsonArry = new JSONArray(response.body().string());
    // The toast and the progress dismissal must run on the main thread. A JSON error inside this
    // lambda is only logged, and no toast is shown.
    runOnUiThread(() -> {
      try {
        String message = jsonArry.getJSONObject(0).getJSONArray("translations").getJSONObject(0).getString("text");
        CommonUtils.dismissProgress();
        Toast.makeText(PaymentAccountListActivity.this, message, Toast.LENGTH_SHORT).show();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    });
  }

  // Translates the server message into the device language and shows it
  class Task extends AsyncTask<String, Void, String> {

    private Exception exception;

    /**
     * Builds the translate URL with api-version 3.0 and the device's language as the target; on a
     * German device, for example, it ends with to=de. A new client is created on every run, and
     * the method returns null.
     */
    @Override
    protected String doInBackground(String... urls) {

      // getLanguage gives the bare language code without the region, so "de_AT" yields "de".
      String local = Locale.getDefault().getLanguage();
      url = new HttpUrl.Builder()
          .scheme("https")
          .host("api.cognitive.microsofttranslator.com")
          .addPathSegment("translate")
          .addQueryParameter("api-version", "3.0")
          .addQueryParameter("to", local)
          .build();
      client = new OkHttpClient();
      try {
        // On failure the error is logged and the untranslated message is shown instead.
        Post();
      } catch (IOException | JSONException e) {
        e.printStackTrace();
        runOnUiThread(() -> {
          CommonUtils.dismissProgress();
          Toast.makeText(PaymentAccountListActivity.this, message, Toast.LENGTH_SHORT).show();
        });
      }
      return null;
    }

    /**
     * All UI work happens inside doInBackground through runOnUiThread, so nothing remains to do
     * here.
     */
    @Override
    protected void onPostExecute(String feed) {

    }
  }

}
