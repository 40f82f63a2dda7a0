/*
 * A labelled input row that inflates a title text view and an edit field, and gives access to the
 * field's text, hint, length limit, key listener and input type. The setters switch the field
 * between editable, read-only, transparent read-only and password modes by changing its input
 * type, cursor and background.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class EditInfoItemView extends LinearLayout {

  private LayoutInflater inflater = null;
  
  // 要输入的项目控件
  private TextView textView       = null;
  private EditText editText       = null;

  
  public EditInfoItemView(Context context)
  {
    super(context);
    
    // 初始化控件
    initView(context);
  }
  
  
  
  public EditInfoItemView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    // 初始化控件
    initView(context);
  }
  
  
  /**
   * 功能: 初始化控件
   * @param context 上下文环境
   */
  private void initView(Context context)
  {
    inflater = LayoutInflater.from(context);
    // The child views can only be found by findViewById after the layout has been inflated into
    // this container.
    inflater.inflate(R.layout.view_edit_info, this);
    
    textView = (TextView)findViewById(R.id.edit_info_text_id);
    editText = (EditText)findViewById(R.id.edit_info_edit_text_id);
  }



  /**
   * 功能: 设置输入标题
   * @param text 输入的标题, 如: "用户名:" 
   */
  public void setTitle(String text)
  {
    if (!TextUtils.isEmpty(text)) {
      textView.setText(text);
    }
  }


  public String getText()
  {
    // Returns the field's current contents as a String.
    return editText.getText().toString();
  }


  public void setText(String text)
  {
    // Null or empty text is skipped and any existing value is kept, so this method cannot clear
    // the field.
    if (!TextUtils.isEmpty(text)) {
      editText.setText(text);
    }
  }


  public void setHint(String text)
  {
    if (!TextUtils.isEmpty(text)) {
      editText.setHint(text);
    }
  }
  
  
  /**
   * 功能: 设置输入框的内容最大长度
   * @param maxLengtn 最大长度, 为 null 时不设置
   */
  public void setMaxLength(Integer maxLengtn)
  {
    if (maxLengtn != null) {
      // setFilters replaces every filter on the field, so any earlier filter is dropped; for
      // example, setMaxLength(20) leaves only a 20-character limit.
      InputFilter[] filters = { new InputFilter.LengthFilter(maxLengtn) };
      editText.setFilters(filters);
    }
  }
  
  
  /**
   * 功能: 使用自定义的 KeyListener
   */
  public void setCustomKeyListener()
  {
    // The new listener receives this row and replaces whatever key listener the field had, as
    // setDefaultKeyListener also does.
    editText.setKeyListener(new LabelMenuListener(this));
  }
  
  
  /**
   * 功能: 使用 CreateLabelOkListener 作为 KeyListener
   */
  public void setDefaultKeyListener()
  {
    editText.setKeyListener(new CreateLabelOkListener(this));
  }
  

  /**
   * 功能: 禁用输入
   */
  public void disableEditing()
  {
    editText.setCursorVisible(false);
    // TYPE_NULL means no soft keyboard is raised for the field; together with the hidden cursor
    // this makes the field read-only.
    editText.setInputType(InputType.TYPE_NULL);
  }
  
  
  /**
   * 功能: 启用输入
   */
  public void enableEditing()
  {
    editText.setCursorVisible(true);
    // TYPE_CLASS_TEXT is plain text, so any password variation set earlier by setPasswordInput is
    // dropped here.
    editText.setInputType(InputType.TYPE_CLASS_TEXT);
  }

  
  /**
   * 功能: 设置只读编辑框
   */
  public void setReadOnlyTransparent()
  {
    editText.setCursorVisible(false);
    editText.setInputType(InputType.TYPE_NULL);
    // Does the same as disableEditing and also clears the background, so the field looks like a
    // plain label.
    editText.setBackgroundResource(android.R.color.transparent);
  }
  
  
  /**
   * 功能: 将文本输入设置为密码输入类型
   */
  public void setPasswordInput()
  {
    // Only the input type changes; the cursor visibility set by the other methods stays as it was.
    editText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
  }



  
}
