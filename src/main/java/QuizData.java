import java.io.DataInputStream;
import java.io.IOException;

/**
 * Quiz text loaded from four parallel string files, plus category grouping.
 */
public class QuizData {
	private String[] questions;
	private String[] answers1;
	private String[] answers2;
	private String[] answers3;
	private String[] categories;
	/**
	 * At most 30 distinct categories; a 31st finds no slot and its index stays 0.
	 */
	private String[] categoryNames = new String[30];
	private byte[] categoryIndex;
	private static final Class resourceClass;
	public QuizData(int _indexLen, int _blockStart, int _blockLen,int _blockCount, int _totalCount,
			int _questionPos, int _answerPos) {

	}
	/**
	 * Class used only as the anchor for resource lookups; falls back to Object's class when
	 * absent.
	 */
	static// 资源加载所用的类
	  {
	    Object loadclass = null;
	    try
	    {
	      loadclass = Class.forName("u");
	    }
	    catch (ClassNotFoundException ex)
	    {
	    	loadclass = new Object().getClass();
	    }
	    resourceClass = (Class)loadclass;
	  }
	public final void clearData(){
		this.questions = null;
		this.answers1 = null;
		this.answers2 = null;
		this.answers3 = null;
		this.categories = null;
	}
	public final void loadData() throws  IOException
	  {
		 System.out.println("begin:");
		    Class baseClass = resourceClass;
		    String file_name = "/ques.dat";
		    Class destClass = baseClass;
		    DataInputStream stream1 = null;
		    stream1 = new DataInputStream(ResourceLoader.openStream(destClass, file_name));
		    // Each file is an int count followed by that many UTF strings; a short file throws and
		    // leaves later arrays null.
		    this.questions = new String[stream1.readInt()];
		    for (int i = 0; i < this.questions.length; i++)
		    	this.questions[i] = stream1.readUTF();
		    stream1.close();
		    System.out.println("ques.dat over");
		    baseClass = resourceClass;
		    file_name = "/ans1.dat";
		    destClass = baseClass;
		    stream1 = null;
		    stream1 = new DataInputStream(ResourceLoader.openStream(destClass, file_name));
		    this.answers1 = new String[stream1.readInt()];
		    for (int i = 0; i < this.answers1.length; i++)
		    	this.answers1[i] = stream1.readUTF();
		    stream1.close();
		    System.out.println("ans1.dat over");
		    baseClass = resourceClass;
		    file_name = "/ans2.dat";
		    destClass = baseClass;
		    stream1 = null;
		    stream1 = new DataInputStream(ResourceLoader.openStream(destClass, file_name));
		    answers2 = new String[stream1.readInt()];
		    for (int i = 0; i < answers2.length; i++)
		    	this.answers2[i] = stream1.readUTF();
		    stream1.close();
		    System.out.println("ans2.dat over");
		    
		    baseClass = resourceClass;
		    file_name = "/ans3.dat";
		    destClass = baseClass;
		    stream1 = null;
		    stream1 = new DataInputStream(ResourceLoader.openStream(destClass, file_name));
		    answers3 = new String[stream1.readInt()];
		    for (int i = 0; i < answers3.length; i++)
		    	this.answers3[i] = stream1.readUTF();
		    stream1.close();
		    System.out.println("ans3.dat");
	  }

	public final String getEntry(int index){
		String q = "";
		String[] str1;
		// Entries interleave by four: index 4n is question n, 4n+1..4n+3 its answers.
		switch(index % 4){
		case 0:
			str1 = questions;
			q = str1[(index / 4)];
			break;
		case 1:
			str1 = answers1;
			q = str1[(index / 4)];
			break;
		case 2:
			str1 = answers2;
			q = str1[(index / 4)];
			break;
		case 3:
			str1 = answers3;
			q = str1[(index / 4)];
			break;
		}
		return q;
	}

	  public final int entryCount()
	  {
	    // Needs loadData first; otherwise questions is null.
	    return this.questions.length * 4;
	  }

	  public final byte[] getCategoryIndex()
	  {
	    loadCategories();
	    return this.categoryIndex;
	  }

	  private void loadCategories()
	  {
	    try
	    {
	      Class baseClass;
	      String file_name;
	      Class destClass;
	      DataInputStream stream = null;
	      baseClass = resourceClass;
	      file_name = "/cate.dat";
	      destClass = baseClass;
	      stream = null;
	      stream = new DataInputStream(ResourceLoader.openStream(destClass, file_name));

	      // Reads the file again on every getCategoryIndex call and rebuilds the table.
	      this.categories = new String[stream.readInt()];
	      this.categoryIndex = new byte[this.categories.length];
	      for (int i=0;i<this.categoryNames.length;i++)
	        this.categoryNames[i]="";//初始化分类名称为空
	      for (int i = 0; i < this.categories.length; i++)
	      {
	          this.categories[i] = stream.readUTF();
	          for (int j=0;j<this.categoryNames.length;j++)
	          {
	              // Only the text before the first comma names the category.
	              if (categories[i].indexOf(",")!=-1)//有逗号
	              {
	                  if (this.categories[i].substring(0, this.categories[i].indexOf(",")).equals(this.categoryNames[j]) ||
	                      this.categoryNames[j].equals(""))
	                  {
	                      this.categoryNames[j] = this.categories[i].substring(0, this.categories[i].indexOf(","));
	                      this.categoryIndex[i] = (byte)j;
	                      break;
	                  }
	              }
	              else
	              {
	                  if (this.categories[i].equals(this.categoryNames[j]) ||
	                      this.categoryNames[j].equals(""))
	                  {
	                      this.categoryNames[j] = this.categories[i];
	                      this.categoryIndex[i] = (byte)j;
	                      break;
	                  }
	              }
	          }
	      }
	      stream.close();
	      this.categories = null;
	    }
	    catch (Exception localException) {
	      localException.printStackTrace();
	    }
	  }

	  public final String[] getCategoryNames()
	  {

	    int tmp = 0;
	    // Counts names up to the first empty slot, relying on contiguous filling.
	    for (int i=0;((i<this.categoryNames.length)&&(!this.categoryNames[i].equals("")));i++)
	      tmp++;
	    String [] cateNames = new String[tmp];
	    for (int i=0;i<cateNames.length;i++)
	      cateNames[i] = this.categoryNames[i];
	    return cateNames;
	  }
}
