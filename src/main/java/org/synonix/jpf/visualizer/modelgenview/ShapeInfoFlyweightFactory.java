/*
 * Maps a construct's root meta-construct name to a node shape for the graph view. Six ShapeInfo
 * objects are configured once during class initialization and paired with their names in a lookup
 * table; setShape reads the root name from the construct, scans the table and assigns the matching
 * ShapeInfo to the given component.
 */
package org.synonix.jpf.visualizer.modelgenview;

import java.awt.Color;

import org.synonix.jpf.visualizer.modelgenview.modelgen.adapters.AbstractConstruct;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ModelComponent;
import org.synonix.jpf.visualizer.modelgenview.mvc.model.ShapeInfo;
import org.synonix.jpf.visualizer.util.Pair;

/**
 *
 * @brief Pattern Flyweight. Contiene tutte le informazioni di formattazione. Permette la tipologia del modello.
 * 
 */
public class ShapeInfoFlyweightFactory {

    /**
     * Names the String-to-ShapeInfo pair type so the lookup table can be declared as a plain
     * array.
     */
    private static class ShapeMapType extends Pair<String, ShapeInfo> {
        private static final long serialVersionUID = 1L;

        public ShapeMapType(String name, ShapeInfo view) {
            super(name, view);
        }
    }

    private static ShapeInfo abstractShape = new ShapeInfo();
    private static ShapeInfo aggregationShape;
    private static ShapeInfo foreignKeyShape;
    private static ShapeInfo generalizationShape;
    private static ShapeInfo aggregationOfAbstractsShape;
    private static ShapeInfo binaryAggregationOfAbstractsShape;

    static {
        abstractShape.setShapeType(ShapeInfo.ShapeType.RECTANGLE);
        abstractShape.setBorderColor(Color.BLACK);

        aggregationShape = new ShapeInfo();
        aggregationShape.setShapeType(ShapeInfo.ShapeType.ROUNDED);
        aggregationShape.setBorderColor(Color.BLACK);

        foreignKeyShape = new ShapeInfo();
        foreignKeyShape.setShapeType(ShapeInfo.ShapeType.RECTANGLE);
        // Dashing is what tells a foreign key apart from an abstract, since both use a rectangle.
        foreignKeyShape.setDashed(true);
        foreignKeyShape.setBorderColor(Color.LIGHT_GRAY);

        generalizationShape = new ShapeInfo();
        generalizationShape.setShapeType(ShapeInfo.ShapeType.OCTAGON);
        generalizationShape.setBorderColor(Color.BLACK);

        aggregationOfAbstractsShape = new ShapeInfo();
        aggregationOfAbstractsShape.setShapeType(ShapeInfo.ShapeType.DIAMOND);
        aggregationOfAbstractsShape.setBorderColor(Color.BLACK);

        binaryAggregationOfAbstractsShape = new ShapeInfo();
        binaryAggregationOfAbstractsShape.setShapeType(ShapeInfo.ShapeType.DIAMOND);
        // Dashing is what tells the binary variant apart from the plain aggregation of abstracts,
        // since both use a diamond.
        binaryAggregationOfAbstractsShape.setDashed(true);
        binaryAggregationOfAbstractsShape.setBorderColor(Color.BLACK);
    }

    /**
     * This table must stay below the static block: static fields are initialized in textual order,
     * so moving it above would store null for every shape except abstractShape.
     */
    private static ShapeMapType[] fromNameToShape = {
            new ShapeMapType("Abstract", abstractShape),
            new ShapeMapType("Aggregation", aggregationShape),
            new ShapeMapType("ForeignKey", foreignKeyShape),
            new ShapeMapType("Generalization", generalizationShape),
            new ShapeMapType("AggregationOfAbstracts",
                    aggregationOfAbstractsShape),
            new ShapeMapType("BinaryAggregationOfAbstracts",
                    binaryAggregationOfAbstractsShape) };

    /**
     * Determina la forma del nodo in funzione del costrutto rappresentato.
     * 
     * @param modelToShape
     *            componente grafico di destinazione
     * @param c
     *            costruttore di modelgen di partenza
     */
    public static void setShape(ModelComponent modelToShape,
            AbstractConstruct c) {
        // nome del metacostrutto radice del costrutto di ModelGen
        String metaConstructName = c.getRootBaseInfo().getName();

        // Linear scan where the first exact, case-sensitive name match wins; if no name matches,
        // the component keeps whatever shape it already had.
        for (ShapeMapType mapInfo : fromNameToShape) {
            String availableName = mapInfo.getFirst();

            if (metaConstructName.equals(availableName)) {
                ShapeInfo shapeInfo = mapInfo.getSecond();
                modelToShape.setShapeInfo(shapeInfo);
                return;
            }

        }
    }
}
