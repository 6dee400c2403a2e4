package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class AdLoader implements Runnable {
	private String contentType;
	private String actionType;
	private String[] fields;
	private Image adImage;
	private Thread worker;
	private Object listener;
	private boolean running = false;
	private boolean loadPending = false;
	private boolean imagePending = false;
	private static String contextToken;
	public boolean hasLink = false;

	public AdLoader(Object listener) {
		this.listener = listener;
	}

	public final String getContentType() {
		return contentType;
	}

	/**
	 * Needs at least three lines; a shorter reply throws here, and fetchUrl's catch turns that
	 * into running = false. A non-blank link with an unlisted prefix still sets hasLink but leaves
	 * actionType as it was.
	 */
	private void parseResponse() {
		if (fields[2] != null) {
			if (fields[2].trim().length() != 0) {
				hasLink = true;
				if (fields[2].startsWith("http://")) {
					actionType = "wap";
				} else {
					if ((fields[2].startsWith("tel:"))
							|| (fields[2].startsWith("wtai://wp/mc;"))) {
						actionType = "voice call";
					} else {
						if ((fields[2].startsWith("sms:"))
								|| (fields[2].startsWith("smsto:"))) {
							actionType = "sms";
						}
					}
				}
			}
		}
		if (fields[0] != null) {
			if (fields[0].trim().length() != 0) {
				if (fields[0].equals("image")) {
					if (fields[1] != null) {
						if (fields[1].trim().length() != 0) {
							contentType = "image";
							imagePending = true;
						}
					}
				} else if (fields[0].equals("text")) {
					if (fields[1] != null) {
						if (fields[1].trim().length() != 0) {
							contentType = "text";
							// ---send impression tracking request----
							fetchTrackers();
							// invoke listener's onLoaded() callback method
							((ContentListener) listener).onLoaded(this);
							running = false;
						}
					}
				}
			}
		}
	}

	/**
	 * The worker starts before these flags are set; run keeps polling them while running is true,
	 * so it picks up loadPending once it is set.
	 */
	public final void startLoading() {
		running = true;
		worker = null;
		worker = new Thread(this);
		worker.start();
		hasLink = false;
		imagePending = false;
		loadPending = true;
	}

	/**
	 * requestType 0 is the ad request, 1 the image download and 2 a tracking hit whose body is
	 * ignored. For type 0 the original query moves into the POST body and AppInit.queryString
	 * replaces it in the URL: with "s/p?a=1" the connection opens "s/p?" plus queryString and
	 * sends "a=1" with Content-length 3.
	 */
	private void fetchUrl(String url, int requestType) {
		String url_;
		String params = "";
		HttpConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		int resp;
		url_ = "";
		if (requestType == 0) {
			url_ = url.substring(0, url.indexOf("?")) + "?"
					+ AppInit.queryString;
			params = url.substring(url.indexOf("?") + 1);
		}
		try {
			// Follows redirects: on 301, 302 or 307 the location header becomes the next target
			// for every request type, and a type 0 request sends its POST body again there.
			do {
				if (requestType == 0) {
					connection = (HttpConnection) Connector.open(
							url_, Connector.READ_WRITE);
				} else {
					connection = (HttpConnection) Connector.open(
							url, Connector.READ_WRITE);
				}
				if (requestType == 0) { // ---Ad request--- build request, send
					if ((contextToken != null)
							&& (contextToken.trim().length() != 0)) {
						connection.setRequestProperty("X-VSERV-CONTEXT",
								contextToken); //---set request property
					}
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					connection.setRequestProperty("Content-length", ""
							+ params.getBytes().length);
					os = connection.openOutputStream();
					os.write(params.getBytes());
				}
				if (((resp = connection.getResponseCode()) != HttpConnection.HTTP_TEMP_REDIRECT)
						&& (resp != HttpConnection.HTTP_MOVED_TEMP) && (resp != HttpConnection.HTTP_MOVED_PERM)) {
					// -----read response content--
					/*
					 * only a 200 response is processed; tracking requests
					 * (type 2) are not read
					 */
					if (requestType != 2) {
						if (resp == HttpConnection.HTTP_OK) {
							if (requestType == 0) {// ---retrieve the context
													// property
								if (connection.getHeaderField("X-VSERV-CONTEXT") != null) {
									contextToken = connection
											.getHeaderField("X-VSERV-CONTEXT");
								}
							}
							// retrieve the response data.
							is = connection.openInputStream();
							ByteArrayOutputStream buffer = new ByteArrayOutputStream();
							byte[] chunk = new byte[1024];
							int readLen = 0;
							while ((readLen = is.read(chunk)) != -1) {
								buffer.write(chunk, 0, readLen);
							}
							byte[] raw_bytes = buffer.toByteArray();
							if (requestType == 0) { // parse the content
								String str = new String(raw_bytes);
								// A blank reply means no ad; returning here still runs the finally
								// block that closes the streams.
								if (str.trim().length() == 0) {
									running = false;
									return;
								}
								fields = null;
								fields = splitString(str, "\n");
								parseResponse();
							} else if (requestType == 1) { // load image
								adImage = null;
								adImage = Image.createImage(raw_bytes, 0,
										raw_bytes.length);
								// ---send impression tracking request----
								fetchTrackers();
								// invoke listener's onLoaded() callback method
								((ContentListener) listener).onLoaded(this);
								running = false;
							}

						}
					}
					break;
				}// end if - check server response
				url_ = url = connection.getHeaderField("location");
				connection.close();
			} while (true);
		} catch (Exception ex) {
			running = false;
			return;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
				if (connection != null) {
					connection.close();
				}
				System.gc();
			} catch (Exception ex) {
				running = false;
			}
		}
	}

	// -----------Method to perform ad click action-----------------------

	public final void performAction() {
		try {
			if (actionType.equals("voice call")) {
				if ((fields[2] != null) && (fields[2].trim().length() != 0)) {
				String n;
               if (fields[2].startsWith("tel:")) {
                     // "tel:12345" dials "12345"; the wtai form takes the text after the last ';'.
                     n = fields[2].substring(fields[2].lastIndexOf(':') + 1);
                     dial(n);
                } else {
                	if (fields[2].startsWith("wtai://wp/mc;")) {
                     n = fields[2].substring(fields[2].lastIndexOf(';') + 1);
                     dial(n);
                    }
                }
				}
			} else if (actionType.equals("sms")) {
				if ((fields[2] != null)
						&& (fields[2].trim().length() != 0)) {
					// The body follows the last '=' and the recipient sits between the last ':'
					// and the last '?': "sms:555?body=hi" sends "hi" to 555. Without a '?' the
					// substring throws and the outer catch drops the action.
					String body = fields[2].substring(fields[2]
							.lastIndexOf('=') + 1);
					String to = fields[2].substring(
							fields[2].lastIndexOf(':') + 1, fields[2]
									.lastIndexOf('?'));
					sendSMS(body, to);
					}
			} else if (actionType.equals("wap")) {
				if ((fields[2] != null)
						&& (fields[2].trim().length() != 0)) {
                    String url = fields[2].trim();
                    try {
                        // platformRequest returns true when the MIDlet must exit before the
                        // platform can open the link, so the app destroys itself only in that
                        // case; dial follows the same rule.
                        if (AppInit.midlet.platformRequest(url)) {
                        	AppInit.midlet.notifyDestroyed();
                        }
                    } catch (Exception e) {
                    }
				}
			}
		} catch (Exception ex) {
		}
	}

	// Utility method to split string
	private static String[] splitString(String input, String separator) {
		Vector words;
		int index;
		String str2;
		words = new Vector();
		index = input.indexOf(separator);
		str2 = input;

		while (index >= 0) {
			words.addElement(str2.substring(0, index));
			str2 = str2.substring(index + separator.length());
			index = str2.indexOf(separator);
		}
		// The text after the last separator is always kept, so the result has at least one element
		// and a trailing separator adds an empty one: "a\nb\n" gives "a", "b", "". Each piece is
		// trimmed.
		words.addElement(str2);
		String splitText[] = new String[words.size()];
		if (words.size() > 0) {
			for (int i = 0; i < words.size(); i++) {
				splitText[i] = ((String) words.elementAt(i));
				splitText[i] = splitText[i].trim();
			}
		}
		return splitText;
	}

	private void fetchTrackers() { // Impression Tracking
		try {
			String trackers[];
			if (fields.length > 7 && fields[7] != null) {
				if (fields[7].trim().length() != 0) {
					fetchUrl(fields[7].trim(), 2);
				}
			}
			if (fields.length > 8 && fields[8] != null) {
				if (fields[8].trim().length() != 0) {
					trackers = splitString(fields[8].trim(), ",");
					if (trackers != null) {
						for (int i = 0; i < trackers.length; i++) {
							fetchUrl(trackers[i].trim(), 2);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private static void dial(String number) {
		try {
				if (AppInit.midlet.platformRequest("tel:" + number)) {
					Display.getDisplay(AppInit.midlet).setCurrent(null);
					AppInit.midlet.notifyDestroyed();
				}
			
		} catch (Exception ex2) {
		}
	}

	private void sendSMS(String sms_body, String sms_to) {
		String url;
		url = "sms://" + sms_to;
		MessageConnection messageConn = null;
		TextMessage txtMessage = null;
		try {
				messageConn = (MessageConnection) Connector.open(url);
				txtMessage = (TextMessage) messageConn.newMessage("text");
				txtMessage.setPayloadText(sms_body);
				messageConn.send(txtMessage);
			
		} catch (Exception ex2) {
		} finally {
			try {
				if (messageConn != null) {
					messageConn.close();
				}
			} catch (Exception ex2) {
			}
		}
	}

	// return the content string or loaded image.
	public final Object getContent() {
		if (contentType.equals("image")) {
			return adImage;
		} else {
			return fields[4].trim();
		}
	}

	public final void run() {
		try {
			// Busy-polls the two flags until some path clears running; within a pass the ad fetch
			// comes before the image fetch it may queue.
			while (running) {
				if (loadPending) {
					// Ad loading
					fetchUrl(AppInit.serverUrl, 0);
					loadPending = false;
				}
				if (imagePending) {
					// Image loading
					fetchUrl(fields[1].trim(), 1);
					imagePending = false;
				}
			}
		} catch (Exception e) {
			running = false;
		}
	}
}
