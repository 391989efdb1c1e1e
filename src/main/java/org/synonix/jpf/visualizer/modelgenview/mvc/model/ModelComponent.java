package org.synonix.jpf.visualizer.modelgenview.mvc.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;

import org.synonix.jpf.visualizer.util.HtmlString;
import org.synonix.jpf.visualizer.util.MathFunctions;
import org.synonix.jpf.visualizer.util.Pair;

/**
 * Gli ModelComponent hanno un albero di tipi di valori genitori per creare le tabelle. 
 * Il <code>parent</code> rappresenta questo albero.
 * Gli ModelComponent hanno un albero di rappresentazioni di ModelComponent per creare la lista
 * omogenea di ModelComponent applicando alla radice di ogni albero (rappresentato da <code>childrens</code>)
 * l'operazione di flatten. 
 */
public class ModelComponent implements MvcModel, Serializable, Cloneable, Comparable<ModelComponent> {

	private static final long serialVersionUID = 1L;
		
	private boolean firstGroupInserted = false;
	
	private LinkedList<ModelComponent> childrens = new LinkedList<ModelComponent>();
	private ModelComponent parent;
	protected String name;
	//by default the tooltip shows the name
	//so, later you can change the user obj info
	// and notify a "good" tooltip value;
	// for example a multiline or html.
	protected HtmlString tooltip = null;
	protected HtmlString htmlName = new HtmlString("");
	protected List<String> extraInfo = new LinkedList<String>();
	protected Serializable info;
	protected JComponent view;
	private boolean structural;
	/**
	 * Transient, so it is null again after deserialization.
	 */
	private transient ShapeInfo shapeInfo = null;
	
	//chiave ModelComponent (colonna), valore (coppia indice, dimensione)
	private Map<ModelComponent, Pair<Integer,Integer>> indexByColumnTypeFactory = new LinkedHashMap<ModelComponent,Pair<Integer,Integer>>();
	//chiave ModelComponent (riga della colonna data), valore (coppia indice, dimensione)
	private Map<ModelComponent, Pair<Integer,Integer>> cellPositions = new LinkedHashMap<ModelComponent, Pair<Integer,Integer>>();
	//row
	protected Map<ModelComponent, List<ModelComponent>> rowPositions = new LinkedHashMap<ModelComponent,List<ModelComponent>>();
	//ogni riga ha un proprietario: ad es. ho due stack (s1,s2) e 3 elementi (1, 2,3)
	//la riga 1 (chiave) ha come proprietario s1 (valore)
	// e contiene nello stesso indice di s1, (s1 , con valore 1)
	// e la riga 2 ha come proprietario s1 e contiene nello stesso indice di s1 (s1, con valore 2)
	// e la riga 3 ha come proprietario s1 e contiene nello stesso indice di s1 (s1, con valore 3), 
	// e il secondo stack quindi non contiene nulla.
	private Map<ModelComponent, ModelComponent> rowOwners = new LinkedHashMap<ModelComponent, ModelComponent>();
	
	
	/**
	 * Cached result of calculateInstances; only addInstance on this node clears it.
	 */
	private Vector<Vector<List<ModelComponent>>> instances;

	public ModelComponent(Serializable info) {
		this(info, info != null ? info.toString() : null, true);
	}

	public ModelComponent(Serializable info, String name) {
		this(info, name, true);
	}

	public ModelComponent(Serializable info, boolean structural) {
		// info must be non-null here, since toString is called on it directly.
		this(info, info.toString(), structural);
	}

	public ModelComponent(Serializable info, String name, boolean structural) {
		this.info = info;
		this.name = name;
		this.structural = structural;
		// A null name leaves htmlName empty and gives the tooltip "null value"; an empty name
		// gives "empty value".
		if (this.name != null) {
			htmlName = new HtmlString(name);
			if(this.name.equals("")){
				tooltip = new HtmlString("empty value");
			}else{
				tooltip = new HtmlString(this.name);
			}
		}else{
			tooltip = new HtmlString("null value");
		}
	}

	protected Vector<ModelComponent> calculateColumnPositions(){
		Vector<ModelComponent> rowPositions = new Vector<ModelComponent>();
		this.calculateColumnPositions(rowPositions);
		return rowPositions;
	}
	
	/**
	 * Collects, in preorder, every distinct rowPositions key of this subtree; the first sighting
	 * fixes the column index. indexOf compares by equals, so keys with equal info share one
	 * column.
	 */
	protected void calculateColumnPositions(Vector<ModelComponent> rowPositions){
		
		for(ModelComponent rootChild:this.rowPositions.keySet()){
			int index = rowPositions.indexOf(rootChild);
			if(index == -1){
				rowPositions.add(rootChild);
			}
		}
		
		
		for(ModelComponent child:childrens){
			child.calculateColumnPositions(rowPositions);
		}
	}
	
	public Vector<Vector<List<ModelComponent>>> getInstances(){
		if(instances == null){
			instances = calculateInstances();
		}
		return instances;
	}
	
	public Vector<Vector<List<ModelComponent>>> calculateInstances() {
		Vector<Vector<List<ModelComponent>>> result = new Vector<Vector<List<ModelComponent>>>();
		Vector<ModelComponent> columnPositions=this.calculateColumnPositions();
		this.calculateInstances(result, columnPositions);
		if(!result.isEmpty()){
			result = MathFunctions.transposeMatrix(result);
		}
		return result;
	}
	
	/**
	 * Calculate the final multidimensional TabModel.
	 * @param result
	 */
	protected void calculateInstances(Vector<Vector<List<ModelComponent>>> result, Vector<ModelComponent> columnPositions){
		
		// Only leaves produce rows; inner nodes just recurse, so rows follow the leaf order of the
		// tree.
		if (this.isLeaf()) {
			
			//first step: initialize the row to the same size of columnPositions.
			Vector<List<ModelComponent>> row = new Vector<List<ModelComponent>>(columnPositions.size());
			// The capacity equals columnPositions.size(), so the row holds one null slot per
			// column; columns this leaf has no value for stay null.
			for(int i = 0; i < row.capacity();i++){
				row.add(null);
			}
			
			//loop for each rootChild of this node.
			for(ModelComponent rootChild:rowPositions.keySet()){
				//rootChild is a column of this row.
				
				//calculate the number of rows for the current cell:
				//every cell has a list of value.
				//Every value has a number of row that is i described 
				//dimension*nr.of rows below during a precedent step.
				//So we obtain our size by cumulating the max of the size for every value.
				int size = 1;
				
				// The cell height is the largest end row (start + span) among the column's cell
				// positions, at least 1. E.g. positions (0,2) and (2,1) give 3.
				for(Pair<Integer, Integer> cellBounds:rootChild.cellPositions.values()){
					int cellSize = cellBounds.getFirst()+cellBounds.getSecond();
					size = Math.max(size, cellSize);
				}
				
				List<ModelComponent> multivalue = rowPositions.get(rootChild);
				//Now we move each value in the correct position related to the owner.
				multivalue = moveCellsToTheOwnerRow(multivalue, size);
				
				//put the correct cell.
				int index = columnPositions.indexOf(rootChild);
				// rootChild is always found here, since columnPositions was built from the same
				// subtree's rowPositions keys.
				row.set(index, multivalue);
			}
			
			
			result.add(row);
			return;
		}
		for(ModelComponent child:childrens){
			child.calculateInstances(result, columnPositions);
		}
	}
	
	private List<ModelComponent> moveCellsToTheOwnerRow(List<ModelComponent> multivalue, int size) {
		// An empty or missing list becomes a null cell, not a list of placeholders.
		if (multivalue == null || multivalue.isEmpty()) {
			return null;
		}
		List<ModelComponent> result = new LinkedList<ModelComponent>();
		boolean isMultiValue = multivalue.size() > 1;
		
		//prepare the result.
		for(int i = 0; i < size; i++){
			// Unused rows are filled with blank components, so the list always has exactly size
			// entries.
			result.add(new ModelComponent(""));
		}
		
		//adjust the value.
		for (ModelComponent cell : multivalue) {
			int index = 0;
			// A single value always lands on row 0; several values are placed by their absolute
			// row offset, which must stay below size or set throws.
			if(isMultiValue){
				index = this.calculateAbsoluteCellValue(cell);
			}
			
			result.set(index, cell);
		}
		
		return result;
	}

	/**
	 * Sums the start rows of cell and of each logical ancestor holding it. E.g. cell at row 2 of
	 * p, and p at row 3 of its owner, gives 5. Stops at the first ancestor that is missing or does
	 * not hold the cell.
	 */
	private int calculateAbsoluteCellValue(ModelComponent cell) {
		int index = 0;
		ModelComponent p = this.getLogicalParent(cell);
		if(p != null && p.cellPositions.containsKey(cell)){
			index = p.cellPositions.get(cell).getFirst();
			//recursive for a multicolumn situation
			index += calculateAbsoluteCellValue(p);
		}
		return index;
	}

	/**
	 * Records value under column aChildOfRoot with valueInfo as its owner row, and discards the
	 * cached instances.
	 */
	public void addInstance(ModelComponent aChildOfRoot, ModelComponent value, ModelComponent valueInfo){
		
		//the instances order result is dirty.
		this.instances = null;
		
		// rowOwners feeds getLogicalParent for values without a tree parent.
		this.rowOwners.put(value, valueInfo);
		
		List<ModelComponent> values;
		if(this.rowPositions.containsKey(aChildOfRoot)){
			values = this.rowPositions.get(aChildOfRoot);
		}else{
			values = new LinkedList<ModelComponent>();
			this.rowPositions.put(aChildOfRoot, values);
		}
		values.add(value);
		// Without an owner no row position is tracked; the value is only listed in the column.
		if(valueInfo == null){
			return;
		}
		// A value already positioned in this owner keeps its row.
		if(!valueInfo.cellPositions.containsKey(value)){
			this.setNewIndex(valueInfo,value);
		}
	}
	
	/**
	 * Appends value as the next row of valueInfo, then propagates the new height upward. The
	 * stored column pair always has start 0, so lastIndex stays 0 and advanceCached is the next
	 * free row: the first value gets row 0 and stores (0,1), the second gets row 1 and stores
	 * (0,2).
	 */
	private void setNewIndex(ModelComponent valueInfo, ModelComponent value){
		if(valueInfo == null){
			return;
		}
		int lastIndex = 0;
		int advanceCached = 0;
		//se ho già inserito valori di valueInfo, prendo l'indice da cui partire.
		if(indexByColumnTypeFactory.containsKey(valueInfo)){
			Pair<Integer, Integer> columnTypePosition = indexByColumnTypeFactory.get(valueInfo);
			lastIndex = columnTypePosition.getFirst();
			advanceCached = columnTypePosition.getSecond();
		}
		
		int newIndex = lastIndex + advanceCached;
		//save for valueInfo the position for the current value.
		Pair<Integer, Integer> newColumnTypePosition = new Pair<Integer, Integer>(0, newIndex+1);
		indexByColumnTypeFactory.put(valueInfo, newColumnTypePosition);
		
		//set for valueInfo the position for the cell for value ModelComponent (the row for the rootDimension).
		Pair<Integer, Integer> newCellPosition = new Pair<Integer, Integer>(newIndex, 1);
		// The position lives in valueInfo's own map, while the column counter lives in this node.
		valueInfo.cellPositions.put(value, newCellPosition);
		
		//notify it's parent if != null
		int size = newIndex + 1;
		// The height reported upward is the end row of the new cell, keyed by the logical parents
		// of both components.
		if(this.parent != null){

			ModelComponent valueInfoParent = getLogicalParent(valueInfo);
			ModelComponent valueParent = getLogicalParent(value);
			parent.notifySize(valueInfoParent, valueParent, size);
		}
	}
	
	/**
	 * Falls back to this node's rowOwners when m has no tree parent; returns null when neither
	 * exists.
	 */
	private ModelComponent getLogicalParent(ModelComponent m) {
		//有些 m 在根没有逻辑上的父节点
		ModelComponent logicalParent = m.parent; 
		if(logicalParent == null){
			logicalParent = rowOwners.get(m);
		}
		return logicalParent;
	}

	/**
	 * Updates the size of the cell of value in valueInfo and propagates it to the parent.
	 * @param valueInfo
	 * @param value
	 * @param size
	 */
	private void notifySize(ModelComponent valueInfo, ModelComponent value, int size) {
		if(valueInfo == null){
			return;
		}

		// An unknown value is placed as a new row instead; setNewIndex does its own propagation.
		if(!valueInfo.cellPositions.containsKey(value)){
			this.setNewIndex(valueInfo, value);
			return;
		}
		
		// Cells only grow: indexToAdvance is the number of extra rows needed, never negative. E.g.
		// old (2,1) and size 3 give an advance of 2 and a span of 3.
		Pair<Integer, Integer> oldCellPosition = valueInfo.cellPositions.get(value);
		int oldIndex = oldCellPosition.getFirst();
		int oldSize = oldCellPosition.getSecond();
		//if new size is less than old size.
		int indexToAdvance = Math.max(size-oldSize, 0);
		
		//this is the new size for valueInfo.
		int newSize = oldSize + indexToAdvance;
		
		//check if valueinfo can cover this new size.
		//valueInfo is a column and must cover this size
		//if necessary update dimension for the column
		
		if(this.indexByColumnTypeFactory.containsKey(valueInfo)){
			
			Pair<Integer, Integer> columnTypePosition = indexByColumnTypeFactory.get(valueInfo);
			
			//oldsize from type table.
			int oldTypeSize = columnTypePosition.getSecond();
			// Compared as an end row against the column's stored height, which is only ever raised
			// here.
			newSize += oldIndex;

			//if the newSize is greater than the oldtypesize.
			boolean isUpdated = newSize > oldTypeSize;
			
			//update the column
			if(isUpdated){
				Pair<Integer, Integer> newColumnTypePosition = new Pair<Integer, Integer>(0,newSize);
				indexByColumnTypeFactory.put(valueInfo, newColumnTypePosition);
			}
		}
		//else: is the first time, the field is correct.
		
		newSize -= oldIndex;

		//update the position for row of rootDimension and value ModelComponent
		int newIndex = oldIndex;
		// Growing a cell pushes every later sibling down by the same amount.
		if(indexToAdvance > 0){
			
			Pair<Integer, Integer> cellPosition = new Pair<Integer, Integer>(oldIndex,newSize);
			valueInfo.cellPositions.put(value, cellPosition);
			
			//update others brother cellPosition, and return the last new
			//position of cells.
			Pair<Integer, Integer> lastPosition = updateBrothers(valueInfo, value, indexToAdvance);
			// The upward report then uses the last sibling's position, so the parent learns the
			// end row of the whole column.
			if(lastPosition != null){
				newIndex = lastPosition.getFirst();
				newSize = lastPosition.getSecond();
			}
		}
		
		//notify its parent of the new size for the current value of this level.
		if(this.parent != null){

			ModelComponent valueInfoParent = getLogicalParent(valueInfo);
			ModelComponent valueParent = getLogicalParent(value);
			// Passes an end row (start + span), the same measure setNewIndex reports.
			parent.notifySize(valueInfoParent, valueParent, newSize+newIndex);
		}
	}

	/**
	 * Rebuilds the map in its insertion order, shifting only entries after value; value and
	 * earlier entries keep their rows. E.g. a(0,1), value(1,3), b(2,1) with advance 2 give b(4,1)
	 * and return (4,1). Returns null when there is nothing to shift or the map is empty.
	 */
	private Pair<Integer, Integer> updateBrothers(ModelComponent valueInfo, ModelComponent value, int indexToAdvance) {
		if(valueInfo == null || indexToAdvance <= 0){
			return null;
		}
		Pair<Integer, Integer> lastPosition = null;
		Map<ModelComponent, Pair<Integer, Integer>> cellPositionsTranslated = new LinkedHashMap<ModelComponent, Pair<Integer,Integer>>();
		boolean startUpdate = false;
		for(ModelComponent child:valueInfo.cellPositions.keySet()){
			Pair<Integer, Integer> childPosition = valueInfo.cellPositions.get(child);
			
			int childIndex = childPosition.getFirst();
			int childRowSpanned = childPosition.getSecond();
			
			if(startUpdate){
				childIndex += indexToAdvance;
			}
			
			Pair<Integer, Integer> newChildPosition = new Pair<Integer, Integer>(childIndex,childRowSpanned);
			cellPositionsTranslated.put(child,newChildPosition);
			lastPosition = newChildPosition;
			
			if(child == value){
				startUpdate = true;
			}
		}
		valueInfo.cellPositions = cellPositionsTranslated;
		return lastPosition;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTooltipText() {
		if(this.tooltip!=null){
			return tooltip.getHtmlText();
		}
		return null;
	}

	public HtmlString getTooltip(){
		return tooltip;
	}
	
	public void setTooltip(HtmlString tooltip) {
		this.tooltip = tooltip;
	}

	public void setView(JComponent view) {
		this.view = view;
	}

	public JComponent getView() {
		return view;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality depends only on info; name, children and positions are ignored. Components
		// serve as map and list keys throughout, so ones with equal info share entries.
		ModelComponent viewObj = (ModelComponent) obj;
		if (this.info == null) {
			if(viewObj.info == null){
				return true;
			}
			return false;
		}

		return info.equals(viewObj.info);
	}

	@Override
	public int hashCode() {
		// Matches equals: all components with null info share one hash.
		if(info != null){
			return info.hashCode();
		}
		return 0;
	}

	@Override
	public String toString() {
		return name;
	}

	public Serializable getInfo() {
		return info;
	}

	/**
	 * Tree search
	 * @param value
	 * @return
	 */
	public ModelComponent findOwner(ModelComponent value) {
		ModelComponent result = findOwner(this, value);
		return result;
	}
	
	/**
	 * Depth-first preorder; returns the first node whose info equals value's, or null.
	 */
	private ModelComponent findOwner(ModelComponent searchBase, ModelComponent value) {
		ModelComponent result = null;
		if (!searchBase.equals(value)) {
			for (ModelComponent child : searchBase.childrens) {
				result = findOwner(child, value);
				if(result != null){
					return result;
				}
			}
		}else{
			result = searchBase;
		}
		return result;
	}

	public void addChildren(ModelComponent child, boolean addLast) {
		if (addLast) {
			this.childrens.addLast(child);
		} else {
			this.childrens.addFirst(child);
		}
		// Only the child's parent link is set here.
		child.parent = this;
	}

	/**
	 * handle the concatenation for a ADT list.
	 * @param child
	 */
	public void addChildrenConcatenateLast(ModelComponent child){
		// Inserts before the current last child, so the list must already hold at least one child;
		// an empty list gives index -1 and throws.
		childrens.add(childrens.size()-1, child);
		child.parent = this;
	}
	
	public void addChildren(ModelComponent child) {
		this.addChildren(child, true);
	}

	public boolean isRoot() {
		if (this.parent == null) {
			return true;
		}
		return false;
	}

	public boolean hasStructuralLeaf() {
		if (this.isLeaf()) {
			return true;
		}

		// One structural child is enough to return false.
		for (ModelComponent child : this.childrens) {
			if (child.isStructural()) {
				return false;
			}
		}
		return true;
	}

	public boolean isLeaf() {
		return this.childrens.isEmpty();
	}

	public List<ModelComponent> getChildrens() {
		return childrens;
	}

	public List<ModelComponent> getLeafsAtFirstDepth(){
		List<ModelComponent> leafs = new LinkedList<ModelComponent>();
		for(ModelComponent child:this.childrens){
			if(child.isLeaf()){
				leafs.add(child);
			}
		}
		
		return leafs;
	}
	/**
	 * Calculate the root node for the current tree.
	 * @return
	 */
	public ModelComponent calculateRoot(){
		if(isRoot()){
			return this;
		}else{
			return parent.calculateRoot();
		}
	}
	
	public boolean isStructural() {
		return structural;
	}

	public List<String> getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(List<String> extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void addExtraInfo(String extraInfo){
		this.extraInfo.add(extraInfo);
	}
	
	public void addExtraInfo(String... extraInfo){
		for(String s:extraInfo){
			this.extraInfo.add(s);
		}
	}
	
	public HtmlString getHtmlName() {
		return htmlName;
	}

	public void setHtmlName(HtmlString htmlName) {
		this.htmlName = htmlName;
	}

	public ModelComponent getParent() {
		return parent;
	}

	public void setStructural(boolean structural) {
		this.structural = structural;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone is shallow: the copy shares childrens, the position maps and the row lists.
		return super.clone();
	}

	public void setParent(ModelComponent parent) {
		this.parent = parent;
	}

	public ShapeInfo getShapeInfo() {
		return shapeInfo;
	}

	public void setShapeInfo(ShapeInfo shapeInfo) {
		this.shapeInfo = shapeInfo;
	}

	public boolean isFirstGroupInserted() {
		return firstGroupInserted;
	}

	public void setFirstGroupInserted(boolean firstGroupInserted) {
		this.firstGroupInserted = firstGroupInserted;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(ModelComponent other) {
		// info must implement Comparable, or the cast fails with ClassCastException.
		Comparable<Object> c = (Comparable<Object>) this.info;
		return c.compareTo(other.info);
	}

}
