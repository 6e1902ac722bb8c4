/*
 * A Dialog subclass assembled by its nested Builder: setters store texts, views and button
 * listeners in Builder fields and return the Builder for chaining, and create() reads those fields
 * once to inflate dialog_normal_layout2 and fill its title, buttons and containers. Clicking the
 * positive button copies the text of the message2 EditText into the static
 * YouhuidetailActivity.text before calling the stored listener, so that static field is how the
 * typed text reaches other code. Neither button handler dismisses the dialog, so closing it is
 * left to the listeners. Setters called after create() do not change a dialog that is already
 * built.
 */
package com.lenovo.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.suguo.R;
import com.lenovo.suguo.YouhuidetailActivity;

public class CustomDialog2 extends Dialog{

	
	public CustomDialog2(Context context) {
		super(context);
	}
	
	/**
	 * create() uses this constructor with R.style.Dialog, so the built dialog's look comes from
	 * that style rather than the default dialog theme.
	 */
	public CustomDialog2(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Fields start null, and create() treats a null button text as "hide that button" and a null
	 * number as "move contentView into the phone container", so leaving a setter uncalled changes
	 * the layout, not just a label.
	 */
	public static class Builder {  
	      
		private Context context;  
		private String message;  
		private String title;  
		private String number; 
		
		private String text2;
		
		
		private String positiveButtonText;  
	    private String negativeButtonText;  
	    private View contentView;
	    private View contentView2;
		  
	    /**
	     * Package-private, so same-package code can also assign them; each is called with the
	     * built dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE respectively.
	     */
	    DialogInterface.OnClickListener positiveButtonClickListener;  
	    DialogInterface.OnClickListener negativeButtonClickListener;  
	  
	    public Builder(Context context) {  
	       this.context = context;  
	    }  
	  
	    /** 
	     * Set the Dialog message from String 
	     *  
	     * @param message 
	     * @return 
	     */  
	    public Builder setMessage(String message) {  
	       this.message = message;  
	       return this;  
	    }  
	  
	    /** 
	     * Set the Dialog message from resource 
	     *  
	     * @param message 
	     * @return 
	     */  
	    public Builder setMessage(int message) {  
	       this.message = (String) context.getText(message);  
	       return this;  
	    } 
	    
	    /** 
	     * Set the Dialog number from String 
	     *  
	     * @param number 
	     * @return 
	     */  
	    public Builder setNumber(String number) {  
	       this.number = number;  
	       return this;  
	    }  
	  
	    /** 
	     * Set the Dialog number from resource 
	     *  
	     * @param number 
	     * @return 
	     */  
	    public Builder setNumber(int number) {  
	       this.number = (String) context.getText(number);  
	       return this;  
	    }  
	  
	    /** 
	     * Set the Dialog title from resource 
	     *  
	     * @param title 
	     * @return 
	     */  
	    public Builder setTitle(int title) {  
	       // The resource overloads cast context.getText to String, which needs the resource to be
	       // plain text; a styled string resource comes back as another CharSequence type and the
	       // cast throws ClassCastException.
	       this.title = (String) context.getText(title);  
	       return this;  
	    }  
	  
	    /** 
	     * Set the Dialog title from String 
	     *  
	     * @param title 
	     * @return 
	     */  
	  
	    public Builder setTitle(String title) {  
	       this.title = title;  
	       return this;  
	    }  
	  
	    /** 
	     * Set a custom content view for the Dialog. 
	     * @param v 
	     * @return 
	     */  
	    public Builder setContentView(View v) {  
	       this.contentView = v;  
	       return this;  
	    } 
	    
	    public Builder setContentView2(View v) {
		       this.contentView2 = v;
		       return this;
		    } 
	  
	    /** 
	     * Set the positive button resource and it's listener 
	     * @param positiveButtonText 
	     * @param listener 
	     * @return 
	     */  
	    public Builder setPositiveButton(int positiveButtonText,  
	           OnClickListener listener) {  
	       // A null listener is allowed: create() then shows the button with this text but
	       // attaches no click handler to it.
	       this.positiveButtonText = (String) context  
	              .getText(positiveButtonText);  
	       this.positiveButtonClickListener = listener;  
	       return this;  
	    }  
	  
	    public Builder setPositiveButton(String positiveButtonText,  
	           OnClickListener listener) {  
	       this.positiveButtonText = positiveButtonText;  
	       this.positiveButtonClickListener = listener;  
	       return this;  
	    }  
	  
	    /** 
	     * Set the negative button resource and it's listener 
	     * @param negativeButtonText 
	     * @param listener 
	     * @return 
	     */  
	    public Builder setNegativeButton(int negativeButtonText,  
	           OnClickListener listener) {  
	       this.negativeButtonText = (String) context  
	              .getText(negativeButtonText);  
	       this.negativeButtonClickListener = listener;  
	       return this;  
	    }  
	  
	    public Builder setNegativeButton(String negativeButtonText,  
	           OnClickListener listener) {  
	       this.negativeButtonText = negativeButtonText;  
	       this.negativeButtonClickListener = listener;  
	       return this;  
	    }  
	  
	    /** 
	     * Create the custom dialog 
	     */  
	    public CustomDialog2 create() {  
	       LayoutInflater inflater = (LayoutInflater) context  
	              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	       // instantiate the custom make_call_dialog  
	       final CustomDialog2 dialog = new CustomDialog2(context,R.style.Dialog); 
	       // Inflated with a null parent, so the root's own layout attributes are not applied; the
	       // LayoutParams passed to addContentView give it full width and content height instead.
	       View layout = inflater.inflate(R.layout.dialog_normal_layout2, null);  
	       dialog.addContentView(layout, new ViewGroup.LayoutParams(  
	              ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
	       // set the make_call_dialog title  
	       ((TextView) layout.findViewById(R.id.title2)).setText(title);  
	       // set the make_call_dialog button  
	       
	       final EditText editText = (EditText) layout  
	              .findViewById(R.id.message2);   
	          
	       // A null positive text hides the button with GONE, so it also takes no layout space.
	       if (positiveButtonText != null) {  
	           
	           ((Button) layout.findViewById(R.id.positiveButton2))  
	                  .setText(positiveButtonText);
	           
	           if (positiveButtonClickListener != null) {  
	              ((Button) layout.findViewById(R.id.positiveButton2))  
	                     .setOnClickListener(new View.OnClickListener() {  
	                         
	                         @Override  
	                         public void onClick(View v) {  
	                             // keep the entered text for YouhuidetailActivity
	                             YouhuidetailActivity.text=editText.getText().toString();
	                             // The static field is written before the listener runs, so the
	                             // listener can already read the latest typed text; the EditText
	                             // is read at click time, so edits made after create() are
	                             // included.
	                             positiveButtonClickListener.onClick(  
	                                    dialog,  
	                                    DialogInterface.BUTTON_POSITIVE);  
	                             Log.i("1234", YouhuidetailActivity.text+"textwocao2");
	                         }  
	                     });  
	           }  
	       }
	       else {  
	           // if no confirm button just set the visibility to GONE  
	           layout.findViewById(R.id.positiveButton2).setVisibility(  
	                  View.GONE);  
	       }  
	  
	       // set the cancel button  
	       if (negativeButtonText != null) {  
	           ((Button) layout.findViewById(R.id.negativeButton2))  
	                  .setText(negativeButtonText);  
	           // Same rule as the positive button: text without a listener leaves the button
	           // visible but with no click handler.
	           if (negativeButtonClickListener != null) {  
	              ((Button) layout.findViewById(R.id.negativeButton2))  
	                     .setOnClickListener(new View.OnClickListener() {  
	                         public void onClick(View v) {  
	                             negativeButtonClickListener.onClick(dialog,  
	                                    DialogInterface.BUTTON_NEGATIVE);  
	                         }  
	                     });  
	           }  
	       } else {  
	           // if no cancel button just set the visibility to GONE  
	           layout.findViewById(R.id.negativeButton2).setVisibility(  
	                  View.GONE);  
	       }  
	        
	       // Runs during create(), before any click on this dialog, so it logs whatever value the
	       // static field holds at build time, such as one left by an earlier confirm.
	       Log.i("1234", YouhuidetailActivity.text+"textwocao");   

	       // content2 is emptied before contentView is added, so any children inflated into it are
	       // dropped; contentView must not already have a parent, since addView attaches it here.
	       if (contentView != null) {  
	           ((LinearLayout) layout.findViewById(R.id.content2)).removeAllViews();  
	           ((LinearLayout) layout.findViewById(R.id.content2)).addView(contentView,  
	                  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));  
	       }
	        
	       // A non-null number only fills the number TextView; contentView then stays in content2
	       // and the phone container keeps its inflated children.
	       if (number != null) {  
	           ((TextView) layout.findViewById(R.id.number)).setText(number);  
	       } else {
	           // Without a number, the phone container is cleared and, if set, given contentView,
	           // which moves there from content2.
	           if (contentView != null) {  
	               ((LinearLayout) layout.findViewById(R.id.content2)).removeView(contentView);
	               ((LinearLayout) layout.findViewById(R.id.phone)).removeAllViews();  
	               ((LinearLayout) layout.findViewById(R.id.phone)).addView(contentView,  
	                      new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));  
	           }  
	       }
	        
	       // The inflated layout becomes the window's whole content; the Builder fields are not
	       // read again after this point.
	       dialog.setContentView(layout); 
	       return dialog;
	    }

	}

}
