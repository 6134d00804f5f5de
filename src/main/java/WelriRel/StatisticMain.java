/*
 * Command-line entry point that reads the layer count and the training, test and output paths from
 * four arguments and runs ClassifyStatic.start, printing usage if fewer are given.
 */
package WelriRel;

public class StatisticMain {
	public static void main(String args[]){
		if(args.length<4){
			System.out.println("参数格式输入错误");
			System.out.println("正确的参数形式：java -jar XXX.jar numlayer trainfile testfile staticticresultfile");
			return;
		}
		int layer_number=Integer.parseInt(args[0]);
		String train_file=args[1];
		String test_file=args[2];
		String statistic_result_file=args[3];
		ClassifyStatic classifystat=new ClassifyStatic(layer_number,train_file,test_file,statistic_result_file);
		try{
			classifystat.start();
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("分类统计出现错误");
		}
	}
}
