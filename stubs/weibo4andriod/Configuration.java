/*
 * Stand-in for weibo4andriod's Configuration (the Sina Weibo client, not rebuilt): its settings.
 */
package weibo4andriod;

import java.util.Properties;

public class Configuration {
	public static Properties defaultProperty = new Properties();
}
