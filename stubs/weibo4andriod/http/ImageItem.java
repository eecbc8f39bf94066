/*
 * Stand-in for weibo4andriod's ImageItem (the Sina Weibo client, not rebuilt): an image to upload.
 */
package weibo4andriod.http;

public class ImageItem {
	private byte[] mContent;

	public ImageItem(String name, byte[] content) {
		mContent = content;
	}


	public byte[] getContent() {
		return mContent;
	}
}
