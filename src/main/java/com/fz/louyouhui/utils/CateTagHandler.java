/*
 * Turns text with <play playId> and <user userId> markup into a Spanned. convert wraps the source
 * in a root element and runs a SAX parse with this handler as content handler. characters appends
 * the text to the shared builder, and each start tag leaves a zero-length marker span that the
 * matching end tag replaces with a CateClickSpan over the enclosed text. After parsing, convert
 * colors the text outside the links dark gray. If parsing fails, the source comes back with its
 * tags stripped and no spans.
 */
package com.fz.louyouhui.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class CateTagHandler extends DefaultHandler {
	private Context mContext;
	/**
	 * Collects text and spans across all SAX callbacks; convert parses into and returns this same
	 * instance.
	 */
	private SpannableStringBuilder mSpannableStringBuilder;
	private String mSource;
	SpannableStringBuilder builder = new SpannableStringBuilder();

	private XMLReader mReader;

	public CateTagHandler(Context context, String source) {
		super();
		this.mContext = context;
		this.mSource = source;
		this.mSpannableStringBuilder = new SpannableStringBuilder();
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		handleStartTag(localName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		handleEndTag(localName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		StringBuilder sb = new StringBuilder();

		// Ignore whitespace that immediately follows other whitespace.
		for (int i = 0; i < length; i++) {
			// The chunk is ch[start, start+length). Space, newline and '&' each become one space
			// unless the previous char (from this chunk, else the builder) is already a space or
			// newline. At the very start the predecessor counts as '\n', so leading whitespace is
			// dropped; e.g. "a \n b" becomes "a b".
			char c = ch[i + start];
			if (c == ' ' || c == '\n' || c == '&') {
				char pred;
				int len = sb.length();
				if (len == 0) {
					len = mSpannableStringBuilder.length();
					if (len == 0) {
						pred = '\n';
					} else {
						pred = mSpannableStringBuilder.charAt(len - 1);
					}
				} else {
					pred = sb.charAt(len - 1);
				}
				if (pred != ' ' && pred != '\n') {
					sb.append(' ');
				}
			} else {
				sb.append(c);
			}
		}

		mSpannableStringBuilder.append(sb);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	private void startPlan(SpannableStringBuilder text, Attributes attributes) {
		String playId = attributes.getValue("", "playId");
		int len = text.length();
		// A zero-length SPAN_MARK_MARK marker at the current end stays put as text is appended
		// after it, so end can later read where the tag opened.
		text.setSpan(new CateClickSpan(mContext, 0,playId ,""), len, len, Spanned.SPAN_MARK_MARK);
	}

	private void startUser(SpannableStringBuilder text, Attributes attributes) {
		String userId = attributes.getValue("", "userId");
		int len = text.length();
		text.setSpan(new CateClickSpan(mContext, 1,userId ,""), len, len, Spanned.SPAN_MARK_MARK);
	}

	/**
	 * Closes a tag: it takes the last CateClickSpan, always removes that marker, then spans from
	 * the marker to the current end.
	 */
	private void end(SpannableStringBuilder text) {
		int len = text.length();
		Object obj = getLast(text, CateClickSpan.class);
		int where = text.getSpanStart(obj);
		text.removeSpan(obj);
		// Trailing newlines stay outside the link.
		while (len > where && text.charAt(len - 1) == '\n') {
			len--;
		}
		// Empty enclosed text gets no span, and neither does id "0", so <user
		// userId="0">Tom</user> leaves Tom as plain text.
		if (where != len) {
			CateClickSpan clickString = (CateClickSpan) obj;
			if(clickString.mType ==0){
				if(!clickString.mId.equals("0")){
					text.setSpan(new CateClickSpan(mContext, 0, clickString.mId, text.subSequence(where, len).toString()),
							where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}else if(clickString.mType ==1){
				if(!clickString.mId.equals("0")){
					text.setSpan(new CateClickSpan(mContext, 1, clickString.mId, text.subSequence(where, len).toString()),
							where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
	}

	/**
	 * Returns the last element getSpans gives for the kind, or null when there is none.
	 */
	private Object getLast(Spanned text, Class kind) {
		Object[] objs = text.getSpans(0, text.length(), kind);

		if (objs.length == 0) {
			return null;
		} else {
			return objs[objs.length - 1];
		}
	}

	public Spanned convert() {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			mReader = sp.getXMLReader();
			mReader.setContentHandler(this);
			// The root element turns a fragment with bare text or several top-level tags into one
			// well-formed document.
			mReader.parse(new InputSource(new StringReader("<blog>" + mSource
					+ "</blog>")));
		} catch (IOException e) {
			// On failure the partly parsed builder is discarded and CommonUtils.delHtml strips the
			// tags from the raw source.
			return new SpannableStringBuilder(CommonUtils.delHtml(mSource));
		} catch (SAXException e) {
			return new SpannableStringBuilder(CommonUtils.delHtml(mSource));
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return new SpannableStringBuilder(CommonUtils.delHtml(mSource));
		}

		int lastIndex = 0;
		Object[] clickString = mSpannableStringBuilder.getSpans(0,
				mSpannableStringBuilder.length(), CateClickSpan.class);
		// Colors each gap before a link, and then the tail after the last one, rgb(52,52,52); e.g.
		// "see Tom now" with Tom linked at 4..7 gets gray on 0..4 and 7..11.
		for (int i = 0; i < clickString.length; i++) {
			int start = mSpannableStringBuilder.getSpanStart(clickString[i]);
			int end = mSpannableStringBuilder.getSpanEnd(clickString[i]);
			if (start - lastIndex > 0) {
				mSpannableStringBuilder
						.setSpan(new ForegroundColorSpan(Color.rgb(52, 52, 52)),
								lastIndex, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			lastIndex = end;
		}
		if (mSpannableStringBuilder.length() > lastIndex) {
			mSpannableStringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(
					52, 52, 52)), lastIndex, mSpannableStringBuilder.length(),
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		Object[] paragraph = mSpannableStringBuilder.getSpans(0,
				mSpannableStringBuilder.length(), ParagraphStyle.class);
		for (int i = 0; i < paragraph.length; i++) {
			int start = mSpannableStringBuilder.getSpanStart(paragraph[i]);
			int end = mSpannableStringBuilder.getSpanEnd(paragraph[i]);
			if (end - 2 >= 0) {
				if (mSpannableStringBuilder.charAt(end - 1) == '\n'
						&& mSpannableStringBuilder.charAt(end - 2) == '\n') {
					end--;
				}
			}
			if (end == start) {
				mSpannableStringBuilder.removeSpan(paragraph[i]);
			} else {
				mSpannableStringBuilder.setSpan(paragraph[i], start, end,
						Spanned.SPAN_PARAGRAPH);
			}
		}
		return mSpannableStringBuilder;
	}

	/**
	 * Tag names match case-insensitively; other tags, such as the blog root, add no span, but
	 * their text still passes through characters.
	 */
	private void handleStartTag(String tag, Attributes attributes) {
		if (tag.equalsIgnoreCase("play")) {
			startPlan(mSpannableStringBuilder, attributes);
		} else if (tag.equalsIgnoreCase("user")) {
			startUser(mSpannableStringBuilder, attributes);
		} 
	}

	private void handleEndTag(String tag) {
		if (tag.equalsIgnoreCase("play")) {
			end(mSpannableStringBuilder);
		} else if (tag.equalsIgnoreCase("user")) {
			end(mSpannableStringBuilder);
		}
	}
}
