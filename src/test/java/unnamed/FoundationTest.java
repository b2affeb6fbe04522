package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class FoundationTest {
	@Test
	public void messagesFormatTheirArgumentsAndAMissingKeyComesBackAsTheKey() {
		MessageBundle messages = new MessageBundle();
		assertEquals("File does not exist: /a", messages.getMessage("BS_FILE_DOES_NOT_EXIST", "/a"));
		assertEquals("NO_SUCH_KEY", messages.getMessage("NO_SUCH_KEY"));
		assertEquals("NO_SUCH_KEY", messages.formatWithTwoArgs("NO_SUCH_KEY", "a", "b"));
	}

	@Test
	public void stampsParseBackToTheSameTime() {
		Date date = DateUtil.parseDate("20240229235959123", "yyyyMMddHHmmssSSS");
		assertEquals("20240229235959123", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date));
	}

	@Test(expected = IllegalArgumentException.class)
	public void textNotMatchingThePatternIsRejected() {
		DateUtil.parseDate("Current", "yyyy-MM-dd-HH-mm-ss");
	}

	@Test
	public void uncPathsSplitWithTheirEmptyLeadingTokens() {
		assertArrayEquals(new String[] { "", "", "host", "share" }, StringUtil.split("\\\\host\\share", "\\"));
	}
}
