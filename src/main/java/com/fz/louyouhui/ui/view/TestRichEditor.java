/*
 * An EditText that keeps bold, size and color settings and turns them into spans on its own text.
 * Setting a style either restyles the current selection through changeManual or, with no
 * selection, only changes the state that later typing picks up. init installs a TextFactory, so
 * each Editable built from then on is a RichTextStringBuilder that holds this editor as its
 * RichTextWatcher. The onAfterAppend and onAfterCompose callbacks then pass the newly inserted
 * range to change, which styles it with the current settings. All other watcher callbacks are
 * empty.
 */
package com.fz.louyouhui.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

//富文本编辑框
public class TestRichEditor extends EditText implements RichTextWatcher {

    /**
     * Target size in pixels for new or selected text; init replaces the 10 with the view's own
     * text size, and only a value different from that adds an AbsoluteSizeSpan.
     */
    private float currentTextSize=10;
    private boolean isBold=false;
    /**
     * Color as an ARGB int; while it is -1 no color span is added, and applying it to a selection
     * removes the color spans there.
     */
    private int color=-1;//-1表示未设置颜色
    public TestRichEditor(Context context) {
        super(context);
        init();
    }

    public TestRichEditor(Context c,AttributeSet attrs){
        super(c,attrs);
        init();
    }
    public TestRichEditor(Context c,AttributeSet attrs,int defStyle){
        super(c,attrs,defStyle);
        init();
    }



    private void init(){

        // getTextSize is in pixels, so after this line currentTextSize equals the base size and
        // isAddSize is false until a new size is set.
        currentTextSize=getTextSize();
        // From here on, text that the view wraps into an Editable goes through TextFactory, tying
        // that Editable to this editor's callbacks.
        setEditableFactory(new TextFactory());
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // With a selection the color is applied to it at once; with none, only the stored value
        // changes and later input uses it.
        changeManual(Type.CHANGE_COLOR);

    }

    public float getCurrentTextSize() {
        return currentTextSize;
    }

    public void setCurrentTextSize(float currentTextSize) {
        this.currentTextSize = currentTextSize;

        changeManual(Type.CHANGE_SIZE);

    }
    /**
     * Reapplies the stored size to the current selection without changing the value.
     */
    public void updateCurrentTextSize(){
        changeManual(Type.CHANGE_SIZE);
    }

    public boolean isAddSize(){
        // True when a size other than the base is chosen, e.g. 48 against a base of 42; false once
        // the size is set back to the base.
        return currentTextSize!=getTextSize()?true:false;
    }
    public boolean isBold() {
        return isBold;
    }
    public void setBold(boolean isBold) {
        this.isBold = isBold;
        changeManual(Type.CHANGE_BOLD);

    }
    public void updateBold() {
        // Flips the flag, then restyles the selection: turning bold on adds a bold span, turning
        // it off strips style spans.
        isBold=!isBold;
        changeManual(Type.CHANGE_BOLD);

    }


    /**
     * Applies one style to the selected range, or removes that kind of span when the setting is
     * off. Nothing happens when the selection is empty. Ends are ordered with min and max because
     * the selection may run backwards. Removal takes each whole span of that class that overlaps
     * the selection, so any part outside the selection goes as well, and for bold this means every
     * StyleSpan, not only bold ones.
     */
    public void changeManual(Type type){
        if(getSelectionStart()!=getSelectionEnd()){
            switch(type){
                case CHANGE_BOLD:
                    if(isBold()){
                        StyleSpan bss=new StyleSpan(Typeface.BOLD);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is typed
                        // at its edges; typed text is styled separately by change.
                        getText().setSpan(bss, Math.min(getSelectionStart(), getSelectionEnd()), Math.max(getSelectionStart(), getSelectionEnd()),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        StyleSpan[] sp=this.getText().getSpans(getSelectionStart(), getSelectionEnd(), StyleSpan.class);
                        for(int i=0;i<sp.length;i++){
                            this.getText().removeSpan(sp[i]);
                        }
                    }
                    break;
                case CHANGE_COLOR:
                    if(color!=-1){
                        ForegroundColorSpan cs=new ForegroundColorSpan(getColor());
                        getText().setSpan(cs, Math.min(getSelectionStart(), getSelectionEnd()), Math.max(getSelectionStart(), getSelectionEnd()),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        ForegroundColorSpan[] sp=this.getText().getSpans(getSelectionStart(), getSelectionEnd(), ForegroundColorSpan.class);
                        for(int i=0;i<sp.length;i++){
                            this.getText().removeSpan(sp[i]);
                        }
                    }
                    break;

                case CHANGE_SIZE:
                    // A size equal to the base means reset: size spans over the selection are
                    // dropped rather than a span of the base size being added.
                    if(currentTextSize!=getTextSize()){
                        AbsoluteSizeSpan ass=new AbsoluteSizeSpan((int) this.getCurrentTextSize());
                        getText().setSpan(ass, Math.min(getSelectionStart(), getSelectionEnd()), Math.max(getSelectionStart(), getSelectionEnd()),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        AbsoluteSizeSpan[] sp=this.getText().getSpans(getSelectionStart(), getSelectionEnd(), AbsoluteSizeSpan.class);
                        for(int i=0;i<sp.length;i++){
                            this.getText().removeSpan(sp[i]);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Styles the range from start to end with every active setting, adding up to three spans. It
     * adds a bold span when isBold is set, a pixel size span when the size differs from the base,
     * and a color span when color is not -1. Example: with bold on, a color set and the size at
     * the base, the range gets one bold span and one color span.
     */
    public void change(int start,int end){
        if(isBold()){
            StyleSpan bss=new StyleSpan(Typeface.BOLD);
            getText().setSpan(bss, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(getCurrentTextSize()!=getTextSize()){
            AbsoluteSizeSpan ass=new AbsoluteSizeSpan((int) this.getCurrentTextSize());
            getText().setSpan(ass, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        if(getColor()!=-1){
            ForegroundColorSpan cs=new ForegroundColorSpan(getColor());
            getText().setSpan(cs, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }





    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {

    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {

    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart,
                              int oend, int nstart, int nend) {

    }

    @Override
    public void onBeforeCompose(int start, int end, CharSequence repText, int repStart,
                                int repEnd) {

    }

    @Override
    public void onAfterCompose(int start, int end, CharSequence repText, int repStart,
                               int repEnd) {
        // The styled range starts at start and is as long as the inserted slice of repText; e.g.
        // start 4, repStart 0 and repEnd 2 style positions 4 to 6.
        int insertionLength=repEnd-repStart;
        change(start, start+insertionLength);
    }

    @Override
    public void onBeforeInsert(int position, CharSequence repText, int repStart,
                               int repEnd) {

    }

    @Override
    public void onAfterInsert(int position, CharSequence repText, int repStart,
                              int repEnd) {

    }

    @Override
    public void onBeforeAppend(int position, CharSequence repText, int repStart,
                               int repEnd) {

    }

    @Override
    public void onAfterAppend(int position, CharSequence repText, int repStart,
                              int repEnd) {
        // Example: position 10, repStart 0 and repEnd 3 style the three characters from 10 to 13.
        int insertionLength=repEnd-repStart;
        change(position, position+insertionLength);
    }

    @Override
    public void onBeforeDelete(int start, int end) {

    }

    @Override
    public void onAfterDelete(int start, int end) {

    }

    @Override
    public void onTextActionCursorMove(int position) {

    }



    @Override
    public void beforeReplace(int start, int end, CharSequence repText, int repStart,
                              int repEnd) {

    }

    @Override
    public void afterReplace(int start, int end, CharSequence repText, int repStart,
                             int repEnd) {

    }
    @Override
    protected void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);



    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On down and move the parent is asked not to intercept, so a scrolling container does not
        // take over drags inside the editor; the event still goes to the normal EditText handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        return super.onTouchEvent(event);
    }

    /**
     * Holds this editor for TextFactory; as a field initializer it is assigned before any
     * constructor body calls init.
     */
    private final RichTextWatcher mSpanWatcher=TestRichEditor.this;

    /**
     * Non-static, so each factory is bound to its editor and passes that editor to every builder
     * it creates.
     */
    public class TextFactory extends Editable.Factory {
        public TextFactory() {
            super();
        }
        @Override
        public Editable newEditable(CharSequence source) {
            return new RichTextStringBuilder(source, mSpanWatcher);

        }
    }
}
