/*
 * Loads quiz questions, their three answers and category labels from data resources. loadData
 * fills four parallel string arrays, one per file, and getEntry and entryCount treat them as one
 * flat list with four entries per question. getCategoryIndex reads the category file and groups
 * labels by their text before the first comma. It must run before getCategoryNames, which relies
 * on the empty-string slots it sets. clearData drops the loaded text.
 */
import java.io.DataInputStream;
import java.io.IOException;

public class QuizData {
	private String[] questions;
	private String[] answers1;
	private String[] answers2;
	private String[] answers3;
	private String[] categories;
	/**
	 * Up to 30 distinct category names; after loading, filled slots come first and empty strings
	 * mark the free ones.
	 */
	private String[] categoryNames = new String[30];
	private byte[] categoryIndex;
	/**
	 * Class passed to ResourceLoader.openStream for every resource.
	 */
	private static final Class resourceClass;
	public QuizData(int _indexLen, int _blockStart, int _blockLen,int _blockCount, int _totalCount,
			int _questionPos, int _answerPos) {

	}
	static// 资源加载所用的类
	  {
	    Class loadclass;
	    try
	    {
	      loadclass = Class.forName("u");
	    }
	    catch (ClassNotFoundException ex)
	    {
	    	// Falls back to Object's class when the lookup fails.
	    	loadclass = new Object().getClass();
	    }
	    resourceClass = loadclass;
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
		    // Each file is a count from readInt followed by that many readUTF strings, so each
		    // array is sized from its own file's count.
		    DataInputStream stream = new DataInputStream(ResourceLoader.openStream(resourceClass, "/ques.dat"));
		    this.questions = new String[stream.readInt()];
		    for (int i = 0; i < this.questions.length; i++)
		    	this.questions[i] = stream.readUTF();
		    stream.close();
		    System.out.println("ques.dat over");
		    stream = new DataInputStream(ResourceLoader.openStream(resourceClass, "/ans1.dat"));
		    this.answers1 = new String[stream.readInt()];
		    for (int i = 0; i < this.answers1.length; i++)
		    	this.answers1[i] = stream.readUTF();
		    stream.close();
		    System.out.println("ans1.dat over");
		    stream = new DataInputStream(ResourceLoader.openStream(resourceClass, "/ans2.dat"));
		    answers2 = new String[stream.readInt()];
		    for (int i = 0; i < answers2.length; i++)
		    	this.answers2[i] = stream.readUTF();
		    stream.close();
		    System.out.println("ans2.dat over");
		    
		    stream = new DataInputStream(ResourceLoader.openStream(resourceClass, "/ans3.dat"));
		    answers3 = new String[stream.readInt()];
		    for (int i = 0; i < answers3.length; i++)
		    	this.answers3[i] = stream.readUTF();
		    stream.close();
		    System.out.println("ans3.dat");
	  }

	/**
	 * index / 4 picks the question and index % 4 the field: 0 is the question, 1 to 3 the answers;
	 * e.g. 9 gives answers1[2].
	 */
	public final String getEntry(int index){
		String q = "";
		switch(index % 4){
		case 0:
			q = questions[(index / 4)];
			break;
		case 1:
			q = answers1[(index / 4)];
			break;
		case 2:
			q = answers2[(index / 4)];
			break;
		case 3:
			q = answers3[(index / 4)];
			break;
		}
		return q;
	}

	  public final int entryCount()
	  {
	    // Requires loadData to have run first.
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
	      DataInputStream stream = new DataInputStream(ResourceLoader.openStream(resourceClass, "/cate.dat"));

	      this.categories = new String[stream.readInt()];
	      // One byte per category entry, recording its name slot.
	      this.categoryIndex = new byte[this.categories.length];
	      for (int i=0;i<this.categoryNames.length;i++)
	        this.categoryNames[i]="";//初始化分类名称为空
	      for (int i = 0; i < this.categories.length; i++)
	      {
	          this.categories[i] = stream.readUTF();
	          for (int j=0;j<this.categoryNames.length;j++)
	          {
	              if (categories[i].indexOf(",")!=-1)//有逗号
	              {
	                  // A label's group name is its text before the first comma, or the whole
	                  // label; it joins the first slot with that name, else the first empty slot,
	                  // e.g. "Sport,ball", "Music" and "Sport,run" map to slots 0, 1 and 0.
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
	      // Only the slot numbers and names are kept; the label text is released.
	      this.categories = null;
	    }
	    catch (Exception ex) {
	      // A read failure is only printed, leaving whatever was filled up to that point.
	      ex.printStackTrace();
	    }
	  }

	  public final String[] getCategoryNames()
	  {

	    int count = 0;
	    // Counts the leading filled slots, which loadCategories packs at the front.
	    for (int i=0;((i<this.categoryNames.length)&&(!this.categoryNames[i].equals("")));i++)
	      count++;
	    String [] cateNames = new String[count];
	    for (int i=0;i<cateNames.length;i++)
	      cateNames[i] = this.categoryNames[i];
	    return cateNames;
	  }
}
