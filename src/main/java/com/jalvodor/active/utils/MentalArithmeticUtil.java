/*
 * Generates lists of mental arithmetic questions from a MentalArithmeticConfig. GetQuestionList
 * draws an operator and a target answer for each question, and getComputerStr builds an "A op B"
 * pair that yields that answer. For three-number questions one operand is expanded into a second
 * operation, and then getSeekNumber and replaceSeekNumber blank one number with "__". Numbers are
 * found by their order among digit runs, so a position counts operands left to right, followed by
 * the answer after "=". Repeated question/answer pairs are redrawn, and if duplicates block
 * progress the list is padded with repeats by FileCalculationList.
 */
package com.jalvodor.active.utils;

import com.jalvodor.active.model.MentalArithmeticConfig;
import com.jalvodor.active.model.MentalArithmeticInfo;

import java.util.ArrayList;
import java.util.Random;

/** 口算题出题算法工具类 
 */ 
public class MentalArithmeticUtil {
	
	/**
	 * Overwritten with the returned list at the end of each GetQuestionList call; being static, it
	 * is shared by every caller.
	 */
	private static ArrayList<MentalArithmeticInfo> m_question_list = new ArrayList<MentalArithmeticInfo>();
	/** 产生随机数
	 * @param min 最小值
	 * @param max 最大值
	 * @return [min, max] 之间的随机数，min大于max时返回min
	 */
	private static int getNumber(int min,int max)
	{
		// Both bounds are inclusive: getNumber(3,5) calls nextInt(3), which gives 0 to 2, and adds
		// 3. When min exceeds max, nothing is drawn and min comes back, which happens in
		// getGreaterNumber when a digit already exceeds its cap.
		if(min<=max)
		{
			Random random=new Random();
			//[0, n)：nextInt(int n)
			min=random.nextInt(max+1-min)+min;
		}
		return min;
	}
	
	/** 随机根据自定义字符串返回一个字符出来
	 * @param flag 
	 * @return
	 */
	private static String getSymbol(String flag)
	{
		String s;
		// Each character of flag is one candidate, so "+-" yields "+" or "-" with equal odds; an
		// empty flag yields an empty symbol.
		if(flag.length()<=0)
			s="";
		else
		{
			Random random=new Random();
			int n=random.nextInt(flag.length());
			s=String.valueOf(flag.charAt(n));
		}
		return s;
	}
	
	/** 返回第几个数字
	 * @param question 表达式
	 * @param seek 第几个数字
	 * @return 
	 */
	private static String getSeekNumber(String question,int seek)
	{		
		String back=question;
	        // Every operator, bracket and "=" becomes a space, so "3*(4+5)=27" splits into "3",
	        // "", "4", "5", "", "27". Empty pieces are skipped when counting, so seek 3 returns
	        // "27", and a seek beyond the last number returns an empty string.
	        String[] list = back.replace("(", " ").replace(")", " ")
	        		.replace("+", " ").replace("-", " ")
	        		.replace("*", " ").replace("/", " ").replace("=", " ").split(" ");
		String s;
	        int nSeekCount=-1;
	        for (int i = 0; i < list.length; i++) 
	        {        	
	        	if(list[i].toString().trim().length()>0)	
	        	{
	        		nSeekCount++;
	        		if(nSeekCount==seek)
	        		{
	        			s=list[i].toString().trim();
	        			return s;
	        		}        		
	        	}       	    
	        }
	        s="";
		return s;
	}
	
	/** 返回第几个数字；如果表达式中有0（不在末尾），则返回该0及其位置
	 * @param question
	 * @param seek
	 * @param Symbol
	 * @return
	 */
	private static PracticeMentalInfo getSeekNumber(String question,int seek,String Symbol)
	{		
		// Prefers a literal "0" operand over the requested position. It takes the first raw piece
		// equal to "0" and ignores it if that piece is the last one, which is the answer after
		// "=". For "5+(0*3)=5" the pieces are "5", "", "0", "3", "", "5", so the 0 is returned
		// with seek 1, counted among non-empty pieces.
		PracticeMentalInfo info = new PracticeMentalInfo();
        String back=question;
	        String[] list = back.replace("(", " ").replace(")", " ")
	        		.replace("+", " ").replace("-", " ")
	        		.replace("*", " ").replace("/", " ").replace("=", " ").split(" ");

	        int id=-1;
	        for(int i=0;i<list.length;i++)
	        {
	        	if(list[i].equals("0"))
	        	{
	        		id=i;
	        		break;
	        	}
	        }
	        
	        String str="";//要替换的字符串
	        
	        if(id==-1||id==list.length-1)
	        {
	        	//表达式没有0可以替换
	        }
	        else
	        {
	        	str=list[id];
	        }       
	        
	        
	        int nSeekCount=-1;
	        
	        if(str.equals(""))
	        {
	        	 //随机替换
		        for (int i = 0; i < list.length; i++) 
		        {        	
		        	if(list[i].toString().trim().length()>0)	
		        	{
		        		nSeekCount++;
		        		if(nSeekCount==seek)
		        		{
		        			info.setFinalAnswer(list[i].toString().trim());
		        			info.setSeek(seek);
		        			return info;
		        		}        		
		        	}       	    
		        }
	        }
	        else
	        {
	        	 //替换0
	        	for (int i = 0; i < list.length; i++) 
		        {        	
		        	if(list[i].toString().trim().length()>0)	
		        	{
		        		nSeekCount++;
		        		if(str.equals(list[i].toString().trim()))		        			
		        		{
		        			info.setFinalAnswer(list[i].toString().trim());	
		        			info.setSeek(nSeekCount);
		        			return info;
		        		}        		
		        	}       	    
		        }
	        }
        
        // Reached only when the expression holds fewer than seek+1 numbers.
        info.setFinalAnswer("");
        info.setSeek(seek);
		return info;
	}
	
	/** 替换第几个数字
	 * @param question 表达式
	 * @param seek 第几个数字
	 * @param replacestr 替换的  字符串
	 * @return 
	 */
	private static String replaceSeekNumber(String question,int seek,String replacestr)
	{	
		// Digits, '.' and '%' form one number, and bIsAdd marks being inside a run so nCount rises
		// once per run. The whole seek-th run is dropped and replacestr is written once in its
		// place, so "7+5=12" with seek 2 and "__" becomes "7+5=__". A bracketed pair can be
		// spliced in the same way. If seek exceeds the run count, the text is copied unchanged.
		boolean bIsAdd=false;
		boolean bIsRelace=false;
    	String strRet="";
    	int nCount=-1;
    	for (int i = 0; i < question.length(); i++) 
        {
    		char c=question.charAt(i);
    		if((c>='0'&&c<='9')||c=='.'||c=='%')
    		{
    			if(!bIsAdd)
    			{
    				nCount++;
    				bIsAdd=true;
    			}
    			
    			if(nCount==seek)
				{
    				if(!bIsRelace)
    				{
    					strRet+=replacestr;
        				bIsRelace=true;
    				}
				}
    			else
    			{
    	    		strRet+=c;
    			}
    		}
    		else
    		{
    			bIsAdd=false;
	    		strRet+=c;
    		}
        }
    	
    	return strRet;
	}
	
	/** 返回比number大的数字，最大不超过Max。
	 * @param number
	 * @param max
	 * @return
	 */
	private static int getGreaterNumber(int number,int max)
	{		
		// Builds a number whose every digit is at least the matching digit of number, so
		// subtracting number from it needs no borrowing. Digits are drawn from the lowest place
		// upward, each from its own digit to 9. Example: number 35 with max 99 draws units from
		// 5..9 and tens from 3..9, giving for instance 48.
		int nSeekNumber=0;
		String strNumber=String.valueOf(number);
		String strMax=String.valueOf(max);
		String strRet="";
		
		// The drawn length is never below number's digit count, so every digit of number is
		// processed. The result never has more digits than number, and the caller still checks it
		// against max.
		int nLength=getNumber(String.valueOf(strNumber).length(), String.valueOf(max).length());
		int nGetLength=0;
		for(int i=strNumber.length()-1;i>=0;i--)
		{
			if(nGetLength==nLength)
				break;
			if(strNumber.charAt(i)>='0'&&strNumber.charAt(i)<='9')
			{
				//到达max最高位时上限取max的最高位数字，其它位上限为9
				int nMaxNumber=9;
				// Only the place matching max's leading digit is capped by that digit; it is
				// reached only when number has as many digits as max.
				if(nGetLength+1==strMax.length())
				{
					nMaxNumber=Integer.valueOf(String.valueOf(strMax.charAt(0)));
				}
				nSeekNumber=getNumber(Integer.valueOf(String.valueOf(strNumber.charAt(i))),nMaxNumber);
				strRet=String.valueOf(nSeekNumber)+strRet;
			}
			else
			{
				strRet=strNumber.charAt(i)+strRet;
			}
			nGetLength++;
		}
		
		return Integer.valueOf(strRet);
	}
	
		
	/** 返回比number小的数字，最小不低于min
	 * @param number
	 * @param min
	 * @return
	 */
	private static int getLessNumber(int number,int min)
	{
		// Each kept digit is drawn from 0 up to number's digit in that place, so number minus the
		// result needs no borrowing. Only the lowest nLength digits are kept. Example: number 47
		// with min 1 and nLength 2 draws units 0..7 and tens 0..4, giving for instance 23; with
		// nLength 1 only the units digit is kept, for instance 5. min affects only the length.
		int nSeekNumber=0;
		String strNumber=String.valueOf(number);
		String strRet="";
		
		int nLength=getNumber(String.valueOf(min).length(),String.valueOf(number).length());
		int nGetLength=0;
		for(int i=strNumber.length()-1;i>=0;i--)
		{
			if(nGetLength==nLength)
				break;
			nGetLength++;
			if(strNumber.charAt(i)>='0'&&strNumber.charAt(i)<='9')
			{
				nSeekNumber=getNumber(0, Integer.valueOf(String.valueOf(strNumber.charAt(i))));
				strRet=String.valueOf(nSeekNumber)+strRet;
			}
			else
			{
				strRet=String.valueOf(strNumber.charAt(i))+strRet;
			}
		}
		
		return Integer.parseInt(strRet);
	}
	
	
	
	
	/** 随即生成两个自然数 
	 * @param Answer 答案
	 * @param Symbol +、-、*、/ 符号
	 * @param IsJinweiTuiwei 是否允许进位退位
	 * @param min A最小值
	 * @param max A最大值
	 * @param nCount 计算数字个数
	 * @return A Symbol B=Answer 表达式
	 */
	private static PracticeMentalArithmeticInfo getComputerStr(int Answer,String Symbol,boolean IsJinweiTuiwei,int min,int max,int nCount)
	{
		// Redraws A and B until A, B and Answer are all at most max squared. Each operator branch
		// below picks its pair from Answer.
		int nA = 0;
		int nB =0;
		int Max2=max*max;
		do
		{
			 nA = 0;
			 nB =0;
			if(Symbol.equals("+"))
			{
				//取一个A，B=Answer-A
				
				if(!IsJinweiTuiwei)
				{
					// Without carrying, A's digits never exceed Answer's, so B = Answer - A and
					// A+B add with no carry: Answer 47 with A 23 gives 23+24.
					nA=getLessNumber(Answer, min);
				}
				else
				{
					nA=getNumber(0,Answer);
				}
				
				nB=Answer-nA;
			}
			if(Symbol.equals("-"))
			{
				//取一个不超过max的A，B=A-Answer
				
				
				if(Answer>=max)
				{
					// No A within max lies above Answer, so A=Answer is used, which gives B=0.
					nA=Answer;
				}
				else
				{
					if(!IsJinweiTuiwei)
					{
						do
						{
							// Redrawn until A is within max. Because each digit of A is at least
							// Answer's, A-B subtracts without borrowing: Answer 23 with A 45 gives
							// 45-22.
							nA=getGreaterNumber(Answer, max);
						}while(nA>max);
					}
					else
					{
						nA=getNumber(Answer, max);
					}					
				}
				
				nB=nA-Answer;
			}		
			if(Symbol.equals("*"))
			{
				//A*B=Answer
				
				if(Answer==0)
				{
					// A zero product is made as A*0, with A anywhere in 1..max.
					nA=getNumber(1, max);
					nB=0;
				}
				else if(nCount==3)
				{
					// Three-number questions need the product to equal the operand it replaces. A
					// is therefore redrawn from 1..Answer until it divides Answer exactly, and B
					// is the quotient: Answer 12 may give 3*4.
					nA=getNumber(1, Answer);
					while(Answer%nA!=0)
					{
						nA=getNumber(1, Answer);
					}		
					nB=Answer/nA;		
				}
				else
				{
					// Here the drawn answer is discarded: the product of two factors from 1..max
					// becomes Answer, so callers must read it back from the result.
					nA=getNumber(1, max);
					nB=getNumber(1, max);
					Answer=nA*nB;	
								
				}
				
			}
			if(Symbol.equals("/"))
			{
				//取一个B，A=Answer*B
				if(Answer==0)
				{
					nA=0;
					// 0 divided by a nonzero divisor is 0, and starting at min+1 keeps B above
					// zero whenever min is 0 or more.
					nB=getNumber(min+1, max);
				}
				else
				{
					// The division is exact by construction: Answer 6 with B 4 gives 24/4.
					nB=getNumber(1, 10);	
					nA=Answer*nB;	
				}
							
			}
		}while(nA>Max2||nB>Max2||Answer>Max2);
		
		
		PracticeMentalArithmeticInfo info = new PracticeMentalArithmeticInfo();
		info.setAnswer(Answer);
		// Stored without "=" or answer, for example "24/4"; callers append "=" and the answer.
		info.setReplace(String.valueOf(nA)+Symbol+String.valueOf(nB));
		return info;
	}
	

	/**
	 * Produces configs.getQuestionCount() items, each with its loop index, a question shown with ×
	 * and ÷, and the blanked value as its answer. getComputCount() is expected to be 2 or 3; any
	 * other value leaves the question and answer empty.
	 */
	public static ArrayList<MentalArithmeticInfo> GetQuestionList(MentalArithmeticConfig configs)
	{
		ArrayList<MentalArithmeticInfo> list = new ArrayList<MentalArithmeticInfo>();
		int nOldAnswer = 0;
		int nRepeat = 0;
		for(int i=0;i<configs.getQuestionCount();i++)
		{
			MentalArithmeticInfo item = new MentalArithmeticInfo();
			item.setIndex(i);
			
			String strFinalAnswer="";//最终答案
			String strFinalQuestion="";//最终问题
			
			
			//计算符号
			String strSymbol=getSymbol(configs.getOperations());
			int nAnswer = 0;
			
			// Redraws so that consecutive questions do not share an answer, when the range has more than one value.
			do
			{
				nAnswer = getNumber(configs.getMin(), configs.getMax());
			}while(nOldAnswer == nAnswer && configs.getMin() < configs.getMax());
			
			//生成基础两个数字计算
			PracticeMentalArithmeticInfo info = getComputerStr(nAnswer, strSymbol,configs.getIsCarryAbdication(),configs.getMin(),configs.getMax(),2);//表达式		
			String strReplace = info.getReplace();
			// For "*" this is the product of the drawn factors rather than the answer drawn above.
			nAnswer = info.getAnswer();//方便后面还是用到原答案，方程式答案会改变
			
			//随机缺失位置
			int nFillSeek=configs.getComputCount();//默认缺失等号后的答案
			if(configs.getIsFill())
			{
				// With a zero answer, 0/B=0 and A*0=0 hold for any free operand, so the blank goes
				// on the 0 itself. In the two-number form, index 0 is the dividend and index 1 the
				// multiplier.
				if(nAnswer==0&&strSymbol.equals("/"))
				{
					//答案为0时被除数为0
					nFillSeek=0;//作被除数				
				}
				else if(nAnswer==0&&strSymbol.equals("*"))
				{
					//答案为0时乘数为0
					nFillSeek=configs.getComputCount()-1;//乘数				
				}
				else
				{
					// Otherwise one of the operands is blanked at random, never the answer.
					nFillSeek=getNumber(0, configs.getComputCount()-1);
				}
			}

			
			String strTwoNumberQuestion=strReplace+"="+String.valueOf(nAnswer);//两个数字方程式
			
			//-----------------------------------------------
			//两个步骤
			if(configs.getComputCount()==2)
			{
				strFinalAnswer=getSeekNumber(strTwoNumberQuestion,nFillSeek);//答案
				strFinalQuestion=replaceSeekNumber(strTwoNumberQuestion,nFillSeek,"__");//题目
			}
			//-----------------------------------------------
			//三个步骤
			if(configs.getComputCount()==3)
			{

				//随机括号位置
				int nBracketSeek=0;
				if(configs.getIsBracket())
				{
					// With computCount 3 this picks 0 or 1. 0 expands the first operand without
					// brackets, and 1 replaces the second operand with a bracketed pair.
					nBracketSeek=getNumber(0, configs.getComputCount()-2);
				}
				
				if(nBracketSeek==0)
				{
					//将第一个数字拆成两个数字的计算
					int nSeekAnswer=Integer.valueOf(getSeekNumber(strTwoNumberQuestion,nBracketSeek));			
					
					String strSeekSymbol=configs.getOperations();
					
					// Without brackets the new operator binds by precedence, so next to × or ÷
					// only × or ÷ may be used. Expanding 6 in 6*2=12 into 2+4 would read 2+4*2=12.
					if(strTwoNumberQuestion.contains("*")||strTwoNumberQuestion.contains("/"))
					{
						strSeekSymbol=configs.getOperations().replace("+", "").replace("-", "");//计算任意两个相乘、除法
					}
					strSeekSymbol=getSymbol(strSeekSymbol);
					
					PracticeMentalArithmeticInfo info1 = getComputerStr(nSeekAnswer,strSeekSymbol,configs.getIsCarryAbdication(),configs.getMin(),configs.getMax(),configs.getComputCount());
					String strSeekReplace=info1.getReplace();
					// nAnswer now holds the expanded operand's value, and that is what becomes
					// nOldAnswer if the item is kept.
					nAnswer=info1.getAnswer();
					
					strFinalQuestion=replaceSeekNumber(strTwoNumberQuestion,nBracketSeek,strSeekReplace);
				}
				else
				{
					//计算第nBracketSeek个数字
					int nSeekAnswer=Integer.valueOf(getSeekNumber(strTwoNumberQuestion,nBracketSeek));
								
					// The inner operator is drawn from the operations other than the outer one, or
					// from all of them if none remain. The brackets keep the value right whatever
					// the precedence.
					String strSeekSymbol=configs.getOperations().replace(strSymbol, "");//计算第nBracketSeek个数字与第1个数字的符号
					if(strSeekSymbol.trim().length()==0)
					{
						strSeekSymbol=configs.getOperations();
					}
								
					strSeekSymbol=getSymbol(strSeekSymbol);
					
					PracticeMentalArithmeticInfo info2 = getComputerStr(nSeekAnswer,strSeekSymbol,configs.getIsCarryAbdication(),configs.getMin(),configs.getMax(),configs.getComputCount());
					String strSeekReplace=info2.getReplace();
					nAnswer=info2.getAnswer();
					
					strFinalQuestion=replaceSeekNumber(strTwoNumberQuestion,nBracketSeek,"("+strSeekReplace+")");
				}
				
				//是否填空
				if(configs.getIsFill())
				{
					PracticeMentalInfo info2=new PracticeMentalInfo();
					// A 0 operand that is not the answer takes the blank instead of nFillSeek. The
					// returned position then feeds the replacement below, so the same number is
					// blanked.
					info2 = getSeekNumber(strFinalQuestion,nFillSeek,strSymbol);
					strFinalAnswer=info2.getFinalAnswer();//答案
					nFillSeek=info2.getSeek();	
				}
				else
				{
					// Without filling, nFillSeek is still 3, the answer after "=".
					strFinalAnswer=getSeekNumber(strFinalQuestion,nFillSeek);//答案
				}
	
				strFinalQuestion=replaceSeekNumber(strFinalQuestion,nFillSeek,"__");//题目	
			}
			
			item.setAnswerType(0);
			item.setQuestion(strFinalQuestion.replace("*","×").replace("/","÷"));
			item.setAnswer(strFinalAnswer);
			boolean bIsHave = false;
			for(int j=0;j<list.size();j++)
			{
				// Duplicates are judged on both the displayed question and the answer text.
				if(list.get(j).getAnswer().equals(item.getAnswer())&&list.get(j).getQuestion().equals(item.getQuestion()))
				{
					bIsHave = true;
					break;
				}
			}
			if(bIsHave)
			{						
				// i-- retries the same index. After more than 100 duplicates in a row, generation
				// stops with a shorter list; nRepeat resets whenever an item is accepted.
				if(nRepeat>100)
				{
					m_question_list = list;
					break;
				}
				nRepeat = nRepeat+1;
				i--;
			}
			else
			{		
				nOldAnswer = nAnswer;
				list.add(item);
				nRepeat = 0;
			}	
		}
		
		// True only after that early stop, and a duplicate needs an earlier entry, so the list is
		// never empty here.
		if(list.size()<configs.getQuestionCount())
		{
			list = FileCalculationList(list, configs.getQuestionCount());
		}	
		m_question_list = list;
		return list;
	}
	
	/**
	 * Pads the list by repeating its items. While a whole copy still fits, the source list is
	 * shuffled in place and appended whole; the remainder is filled with random picks, or with the
	 * single item when there is only one. Example: 3 items and a count of 8 give the original 3,
	 * one shuffled copy of 3 and 2 random picks. Repeats are the same objects, so they keep their
	 * original index.
	 */
	private static ArrayList<MentalArithmeticInfo> FileCalculationList(
			ArrayList<MentalArithmeticInfo> list, int nCalculationCount) {

		ArrayList<MentalArithmeticInfo> listNew = new ArrayList<MentalArithmeticInfo>();
		listNew.addAll(list);
		
		int nLackCount = nCalculationCount-listNew.size();
		
		if(list.size()>1)
		{
			while(nLackCount>=list.size())
			{
				ArrayList<MentalArithmeticInfo> listTemp = list;
				Disorder(listTemp);
				listNew.addAll(listTemp);
				nLackCount = nCalculationCount-listNew.size();
			}
		}
		
		//如果不足一遍
		if(nLackCount>0)
		{
			if(list.size()>1)
			{
				//根据题目数组
				Random random = new Random();	
				while(nLackCount>0)
				{
					int num = random.nextInt(list.size());	//随机取数组
					listNew.add(list.get(num));//元素添加到新数组
					nLackCount = nCalculationCount-listNew.size();
				}
			}
			else
			{
				//只有1题直接填充
				while(nLackCount>0)
				{
					listNew.add(list.get(0));//元素添加到新数组
					nLackCount = nCalculationCount-listNew.size();
				}
			}	
		}
		
		
		return listNew;
	}
	
	//数组打乱顺序
	public static void Disorder(ArrayList<MentalArithmeticInfo> list){
		// Swaps each position with a uniformly chosen one, reordering the given list in place.
		Random random = new Random();		
		for(int i=0;i<list.size();i++){
			int num = random.nextInt(list.size());	//随机数
			if(num!=i){
				//元素交换
				MentalArithmeticInfo value= list.get(i);
				list.set(i, list.get(num));
				list.set(num, value);
			}
		}		
	}
	
	/**
	 * 心算中间类
	 */
	public static class PracticeMentalInfo
	{
		/**
		 * Seek is the position, counted among the numbers left to right, of the value held in
		 * FinalAnswer.
		 */
		private int m_nSeek;
		private String m_strFinalAnswer;
		public int getSeek() {
			return m_nSeek;
		}
		public void setSeek(int nSeek) {
			this.m_nSeek = nSeek;
		}
		public String getFinalAnswer() {
			return m_strFinalAnswer;
		}
		public void setFinalAnswer(String strFinalAnswer) {
			this.m_strFinalAnswer = strFinalAnswer;
		}
	}
	
	/**
	 * 心算中间类
	 */
	public static class PracticeMentalArithmeticInfo
	{
		/**
		 * Replace is an "A op B" text without "=", such as "24/4", and Answer is its value, here
		 * 6.
		 */
		private int m_nAnswer;
		private String m_strReplace;
		public int getAnswer() {
			return m_nAnswer;
		}
		public void setAnswer(int nAnswer) {
			this.m_nAnswer = nAnswer;
		}
		public String getReplace() {
			return m_strReplace;
		}
		public void setReplace(String strReplace) {
			this.m_strReplace = strReplace;
		}
	}
	
}
