/*
 * Trains a Weka random forest on an ARFF training file, scores each test instance and writes a
 * histogram of the predicted class probabilities to a text file, one count per line. start loads
 * both datasets with one ArffLoader, builds the forest and collects each instance's three-class
 * distribution into a map keyed by instance index. It then passes that map to classify_statistic,
 * which fills layer_number buckets around the middle index. The code reads exactly three
 * probabilities per instance, so the class attribute needs at least three values.
 */
package WelriRel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import weka.classifiers.trees.RandomForest;
import weka.core.Instances;
import weka.core.converters.ArffLoader;

public class ClassifyStatic {
	private int layer_number;
	private String statistic_result_file;
	private String test_file;
	private String train_file;
	public ClassifyStatic(int layer_number,String train_file,String test_file,String statistic_result_file){
		this.layer_number=layer_number;
		this.train_file=train_file;
		this.test_file=test_file;
		this.statistic_result_file=statistic_result_file;
	}
	
	/**
	 * Histograms test samples into people_statistic, whose length is layer_number: each bucket
	 * is 1/((layer_number-1)/2) wide on either side of index layer_number/2.
	 */
	public static int[] classify_statistic(Map<Integer,float[]> dis_pos_neut_neg,int[] people_statistic,int layer_number){
		//进行统计
		Iterator<Integer> iterator = dis_pos_neut_neg.keySet().iterator();
		// The division inside the brackets is integer division: with 41 layers, (41-1)/2=20, so
		// width is 0.05 and each half spans 20 buckets.
		float width=1.0f/((layer_number-1)/2);
		while(iterator.hasNext())
		{
			float [] dis=dis_pos_neut_neg.get(iterator.next());
			// Only a middle-class probability of exactly 1 goes to the centre bucket; every other
			// sample is placed by whichever outer class is larger.
			if(dis[1]==1){
				people_statistic[layer_number/2]++;
			}else{
				// Ties use the upper half. For example, with 41 layers dis[0]=0.5 gives index 30,
				// and dis[2]=0.5 gives 20-10=10.
				if(dis[0]>=dis[2]){
					people_statistic[(int)(dis[0]/width+layer_number/2)]++;
				}else{
					people_statistic[(int)(layer_number/2-dis[2]/width)]++;
				}
			}
		}
		return people_statistic;
	}

	public void start() throws Exception{
			Instances insTrain = null;
			float right = 0.0f;
			double b = 0.0;
			double[] distribute = null;
			
			File trainfile=new File(this.train_file);
			File testfile=new File(this.test_file);
			// 获取训练数据集
			ArffLoader loader = new ArffLoader ();
			loader.setFile(trainfile);
			insTrain = loader.getDataSet();
			// Both files must hold the class as their last attribute.
			insTrain.setClassIndex(insTrain.numAttributes()-1);
			// 随机森林算法的基于属性的分类生成
			RandomForest rf = new RandomForest();
			rf.buildClassifier(insTrain);
			// 获取测试数据集
			loader.setFile(testfile);         
			Instances insTest = loader.getDataSet();
			insTest.setClassIndex(insTest.numAttributes()-1);
			
			//统计方案开始
			//记录测试样本数
			int sum=insTest.numInstances();
			//输出统计数据到文件
			FileOutputStream fos = new FileOutputStream(this.statistic_result_file);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			BufferedWriter bw = new BufferedWriter(osw);
			//临时保存每个测试样本被预测为各类别的概率
			Map<Integer,float[]> dis_pos_neut_neg=new HashMap<Integer,float[]>();
			for (int i = 0; i < sum; i++) {
				double a = insTest.instance(i).classValue();
				b = rf.classifyInstance(insTest.instance(i));
				distribute = rf.distributionForInstance(insTest.instance(i));
				if (a == b) {
					right++;
				}
				if(distribute!=null){
					float[] dis={0,0,0};
					// Probabilities are rounded to four decimals before bucketing, so 0.123456
					// becomes 0.1235.
					dis[0]=Math.round(distribute[0]*10000)/10000.0f;
					dis[1]=Math.round(distribute[1]*10000)/10000.0f;
					dis[2]=Math.round(distribute[2]*10000)/10000.0f;
					dis_pos_neut_neg.put(i, dis);
				}
			}
			// Index layer_number/2 is the centre; higher indices hold samples led by the first
			// class and lower ones those led by the third.
			int people_statistic[]=new int[layer_number];
			for(int i=0;i<layer_number;i++)
				people_statistic[i]=0;
			people_statistic=classify_statistic(dis_pos_neut_neg,people_statistic,layer_number);
			for(int i=0;i<people_statistic.length;i++){
				String str=people_statistic[i]+"\n";
				bw.write(str);
			}
			bw.flush();
			// Closing the BufferedWriter also closes the wrapped writer and file stream.
			bw.close();
	}
}
