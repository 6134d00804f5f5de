/*
 * Tests the histogram classifier end to end and at unit level. StatisticMain.main takes a layer
 * count, training ARFF, test ARFF and output path, and writes one count per line.
 * ClassifyStatic.classify_statistic maps each per-sample distribution to one bucket of an array
 * sized by the layer count. Console messages are captured by swapping System.out.
 */
package WelriRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StatisticMainTest {
	/**
	 * TemporaryFolder gives each test a fresh directory, so result.txt from one test never reaches
	 * another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesHistogramOfTestSamples() throws Exception {
		File result = new File(tmp.getRoot(), "result.txt");
		StatisticMain.main(new String[]{"41", "src/test/resources/train.arff", "src/test/resources/test.arff", result.getPath()});
		List<String> lines = Files.readAllLines(result.toPath());
		assertEquals(41, lines.size());
		int[] halves = new int[3];
		for (int i = 0; i < lines.size(); i++)
			halves[Integer.signum(i - 20) + 1] += Integer.parseInt(lines.get(i));
		// Two negative samples in the lower half, the neutral one in the middle, the positive one above.
		assertEquals(2, halves[0]);
		assertEquals(1, halves[1]);
		assertEquals(1, halves[2]);
	}

	@Test
	public void classifyStatisticBuckets() {
		Map<Integer, float[]> dis = new HashMap<Integer, float[]>();
		dis.put(0, new float[]{0, 1, 0});
		dis.put(1, new float[]{0.5f, 0, 0.5f});
		dis.put(2, new float[]{0.25f, 0, 0.75f});
		dis.put(3, new float[]{0.2f, 0, 0.8f});
		// Four samples fill four distinct buckets, each with count 1.
		int[] counts = ClassifyStatic.classify_statistic(dis, new int[41], 41);
		assertEquals(1, counts[4]);
		assertEquals(1, counts[20]);
		assertEquals(1, counts[30]);
		assertEquals(1, counts[5]);
		// Fewer layers scale the buckets: with 10 layers a sure positive sample takes the last line.
		dis.clear();
		dis.put(0, new float[]{1, 0, 0});
		dis.put(1, new float[]{0, 0, 1});
		counts = ClassifyStatic.classify_statistic(dis, new int[10], 10);
		assertEquals(1, counts[9]);
		assertEquals(1, counts[1]);
	}

	@Test
	public void reportsBadArgumentsAndFailures() throws Exception {
		File result = new File(tmp.getRoot(), "result.txt");
		// Only three arguments, with no output path.
		String shortArgs = run(new String[]{"41", "src/test/resources/train.arff", "src/test/resources/test.arff"});
		assertTrue(shortArgs.contains("参数格式输入错误"));
		assertFalse(result.exists());
		// A missing training file must print the failure message rather than throw.
		String missing = run(new String[]{"41", "missing.arff", "src/test/resources/test.arff", result.getPath()});
		assertTrue(missing.contains("分类统计出现错误"));
	}

	private static String run(String[] args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush with UTF-8 keeps the Chinese messages intact for the decode below.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			StatisticMain.main(args);
		} finally {
			// Restored in finally so a throwing main cannot leave later tests printing into the
			// buffer.
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}
}
